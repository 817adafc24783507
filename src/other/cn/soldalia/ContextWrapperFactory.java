/*
 * Singleton callback that turns a Context into LocaleUtil's localized context. SoldaLiaApplication
 * installs INSTANCE as BaseActivity.contextWrapper.
 */
package cn.soldalia;

import android.content.Context;

import functions.ValueCallback;

import app.main.LocaleUtil;

import runtime.KotlinIntrinsics;
import runtime.LambdaBase;

/**
 * Wraps a context with the app's locale settings.
 */
public final class ContextWrapperFactory extends LambdaBase implements ValueCallback {
   public static final ContextWrapperFactory INSTANCE;

   static {
      INSTANCE = new ContextWrapperFactory();
   }

   public ContextWrapperFactory() {
      super(1);
   }

   @Override
   public final Object invoke(Object context) {
      // Throws on a null argument before delegating.
      KotlinIntrinsics.checkNotNullParameter("context", context);
      return (Object)LocaleUtil.createLocalizedContext((Context)context);
   }
}
