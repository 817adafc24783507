/*
 * Dispatches clicks for many screens and dialogs through one listener class, selected by the
 * action number given at construction. The stored object is cast to the type that action expects,
 * from a GoodAppWidgetConfigActivity for 0 to a SyncFragment for the default branch, so pairing a
 * number with the wrong object throws ClassCastException. Most branches run a callback held on
 * that object and then dismiss or finish it. The larger branches move the calendar pagers, redeem
 * an exchange code, start WeChat login, capture a share picture and start a notes export.
 */
package app.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;

import cn.soldalia.SoldaLiaApplication;
import cn.soldalia.activity.GoodAppWidgetConfigActivity;
import cn.soldalia.activity.GoodCalenderActivity;
import cn.soldalia.activity.GoodExchangeVipActivity;
import cn.soldalia.activity.GoodLoginActivity;
import cn.soldalia.activity.GoodShareActivity;
import cn.soldalia.activity.GoodTrashActivity;
import cn.soldalia.dialog.BackupReminderDialog;
import cn.soldalia.dialog.ContactUsDialog;
import cn.soldalia.dialog.ExportSuccessDialog;
import cn.soldalia.dialog.GoodLimitTipDialog;
import cn.soldalia.dialog.SelectDateDialog;
import cn.soldalia.dialog.UserAgreementDialog;
import cn.soldalia.dialog.UserDeleteConfirmDialog;
import cn.soldalia.dialog.UserLogoutConfirmDialog;
import cn.soldalia.notes.R;
import cn.soldalia.widget.LongPictureView;

import com.haibin.calendarview.BaseMonthView;
import com.haibin.calendarview.BaseWeekView;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.MonthViewPager;
import com.haibin.calendarview.WeekViewPager;
import com.haibin.calendarview.YearViewPager;
import com.blankj.utilcode.util.PermissionUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.lanleno.CalendarRepository;
import backup.BottomSheetFragment;
import backup.BottomSheetFragmentSecond;
import backup.ExportPermissionCallback;
import backup.SyncFragment;
import binding.ExchangeVipBinding;
import calendar.CalendarDate;
import functions.UnitCallback;
import functions.ValueCallback;
import runtime.KotlinIntrinsics;
import util.AppUtils;
import util.KotlinUnit;

public final class ClickHandler implements View.OnClickListener {
    public final int action;
    /**
     * Declared as an OnCreateContextMenuListener, yet each branch casts it to the specific
     * activity, dialog or fragment for its action.
     */
    public final View.OnCreateContextMenuListener listener;

    public ClickHandler(View.OnCreateContextMenuListener onCreateContextMenuListener, int action) {
        this.action = action;
        this.listener = onCreateContextMenuListener;
    }

    @Override
    public final void onClick(View view) {
        int clickAction = this.action;
        View.OnCreateContextMenuListener onCreateContextMenuListener = this.listener;
        switch (clickAction) {
            case 0:
                GoodAppWidgetConfigActivity goodAppWidgetConfigActivity = (GoodAppWidgetConfigActivity) onCreateContextMenuListener;
                // Every branch except action 1 begins with a non-null check of its target, which
                // throws before any other work if the object is null.
                KotlinIntrinsics.checkNotNullParameter("this$0", goodAppWidgetConfigActivity);
                goodAppWidgetConfigActivity.confirmWidgetConfig();
                return;
            case 1:
                GoodCalenderActivity goodCalenderActivity = (GoodCalenderActivity) onCreateContextMenuListener;
                CalendarView calendarView = goodCalenderActivity.calendarView;
                com.haibin.calendarview.f_2 delegate = calendarView.a;
                // All pager work below runs only when calendarView.a returns true for delegate.k0.
                // updateTitle runs afterwards either way.
                if (calendarView.a(delegate.k0)) {
                    delegate.b();
                    delegate.w0 = delegate.v0 = delegate.b();
                    delegate.f();
                    calendarView.f.getClass();
                    // A visible month pager takes this path, and otherwise the week pager is moved.
                    if (calendarView.b.getVisibility() == View.VISIBLE) {
                        MonthViewPager monthViewPager = calendarView.b;
                        monthViewPager.p0 = true;
                        com.haibin.calendarview.f_2 monthDelegate = monthViewPager.i0;
                        CalendarDate currentDate = monthDelegate.k0;
                        // Pages are counted in months from the delegate's Z and b0 values. With a
                        // year 2 above Z, month 5 and b0 equal to 1, the item is 2*12 + 5 - 1 =
                        // 28.
                        int monthItem = (currentDate.year - monthDelegate.Z) * 12 + currentDate.month - monthDelegate.b0;
                        // p0 stays true only when the pager is not already on the target item.
                        if (monthViewPager.getCurrentItem() == monthItem) {
                            monthViewPager.p0 = false;
                        }
                        monthViewPager.w(monthItem, false);
                        // The page view is looked up by its Integer tag. When no view carries that
                        // tag, the selection and CalendarLayout steps are skipped.
                        BaseMonthView baseMonthView = (BaseMonthView) monthViewPager.findViewWithTag(Integer.valueOf(monthItem));
                        if (baseMonthView != null) {
                            baseMonthView.setSelectedCalendar(monthViewPager.i0.k0);
                            baseMonthView.invalidate();
                            // calendarLayout.h receives the position of k0 within the page's s
                            // list, which is -1 if k0 is not in that list.
                            CalendarLayout calendarLayout = monthViewPager.m0;
                            if (calendarLayout != null) {
                                calendarLayout.h(baseMonthView.s.indexOf(monthViewPager.i0.k0));
                            }
                        }
                        // The q0 listener is cast to GoodCalenderActivity and openDayEditor gets
                        // v0, but only while q0 is set and the month pager is visible.
                        if (monthViewPager.i0.q0 != null && monthViewPager.getVisibility() == View.VISIBLE) {
                            com.haibin.calendarview.f_2 selectDelegate = monthViewPager.i0;
                            CalendarView.e_2 selectListener = selectDelegate.q0;
                            ((GoodCalenderActivity) selectListener).openDayEditor(selectDelegate.v0, false);
                        }
                        // c.y also receives w0, even though this path runs only when the month
                        // pager is visible.
                        calendarView.c.y(delegate.w0);
                    } else {
                        WeekViewPager weekViewPager = calendarView.c;
                        weekViewPager.k0 = true;
                        com.haibin.calendarview.f_2 weekDelegate = weekViewPager.i0;
                        // The week item is one less than AppUtils.getWeekIndex returns for k0 with
                        // the delegate's Z, b0, d0 and b values; for example, a result of 10 gives
                        // item 9.
                        int weekItem = AppUtils.getWeekIndex(weekDelegate.k0, weekDelegate.Z, weekDelegate.b0, weekDelegate.d0, weekDelegate.b) - 1;
                        if (weekViewPager.getCurrentItem() == weekItem) {
                            weekViewPager.k0 = false;
                        }
                        weekViewPager.w(weekItem, false);
                        BaseWeekView baseWeekView = (BaseWeekView) weekViewPager.findViewWithTag(Integer.valueOf(weekItem));
                        if (baseWeekView != null) {
                            // On the week page, k0 goes to h with false before it becomes the
                            // selected calendar, and the page is then redrawn.
                            baseWeekView.h(weekViewPager.i0.k0, false);
                            baseWeekView.setSelectedCalendar(weekViewPager.i0.k0);
                            baseWeekView.invalidate();
                        }
                        // As on the month path, openDayEditor is called with v0 only when q0 is
                        // set and this pager is visible.
                        if (weekViewPager.i0.q0 != null && weekViewPager.getVisibility() == View.VISIBLE) {
                            com.haibin.calendarview.f_2 selectDelegate = weekViewPager.i0;
                            CalendarView.e_2 selectListener = selectDelegate.q0;
                            ((GoodCalenderActivity) selectListener).openDayEditor(selectDelegate.v0, false);
                        }
                        // Unlike the month path, the week path also passes k0 to s0.b and hands
                        // the row from AppUtils.getWeekRow to j0.i.
                        if (weekViewPager.getVisibility() == View.VISIBLE) {
                            com.haibin.calendarview.f_2 innerDelegate = weekViewPager.i0;
                            innerDelegate.s0.b(innerDelegate.k0, false);
                        }
                        com.haibin.calendarview.f_2 rowDelegate = weekViewPager.i0;
                        int weekRow = AppUtils.getWeekRow(rowDelegate.k0, rowDelegate.b);
                        weekViewPager.j0.i(weekRow);
                    }
                    YearViewPager yearViewPager = calendarView.e;
                    // The year pager index is k0's year minus h0.Z, so a year 3 above Z gives
                    // index 3.
                    yearViewPager.w(delegate.k0.year - yearViewPager.h0.Z, false);
                }
                goodCalenderActivity.updateTitle();
                return;
            case 2:
                GoodExchangeVipActivity goodExchangeVipActivity = (GoodExchangeVipActivity) onCreateContextMenuListener;
                KotlinIntrinsics.checkNotNullParameter("this$0", goodExchangeVipActivity);
                ExchangeVipBinding exchangeVipBinding = goodExchangeVipActivity.binding;
                if (exchangeVipBinding != null) {
                    // Only a zero-length code counts as empty. A code made of spaces passes on to
                    // the login check and the redemption.
                    String code = exchangeVipBinding.codeInput.getText().toString();
                    boolean isCodeEmpty;
                    if (code.length() == 0) {
                        isCodeEmpty = true;
                    } else {
                        isCodeEmpty = false;
                    }
                    if (isCodeEmpty) {
                        kotlinx.coroutines.internal.m_2.K(R.string.enter_redemption_code);
                        return;
                    } else if (!AppUtils.isLoggedIn()) {
                        // A logged-out user is sent to GoodLoginActivity instead of redeeming,
                        // after m_2.K receives the login_tip string.
                        kotlinx.coroutines.internal.m_2.K(R.string.login_tip);
                        goodExchangeVipActivity.startActivity(new Intent(goodExchangeVipActivity, GoodLoginActivity.class));
                        return;
                    } else {
                        // The HUD is created with the redeeming string and handed, together with
                        // the typed code, to ExchangeCodeCoroutine, which is launched through
                        // AppUtils.launch.
                        KProgressHUD kProgressHUD = new KProgressHUD(goodExchangeVipActivity);
                        kProgressHUD.d();
                        kProgressHUD.c(AppUtils.getString(R.string.redeeming));
                        kProgressHUD.b();
                        kProgressHUD.f = 2;
                        kProgressHUD.b = 0.5f;
                        kProgressHUD.e();
                        AppUtils.launch(goodExchangeVipActivity, new ExchangeCodeCoroutine(kProgressHUD, goodExchangeVipActivity, code, null));
                        return;
                    }
                } else {
                    // A null binding throws an uninitialized-property exception instead of
                    // ignoring the click.
                    KotlinIntrinsics.throwUninitialized("binding");
                    throw null;
                }
            case 3:
                GoodLoginActivity goodLoginActivity = (GoodLoginActivity) onCreateContextMenuListener;
                KotlinIntrinsics.checkNotNullParameter("this$0", goodLoginActivity);
                CompoundButton compoundButton = goodLoginActivity.agreementCheckBox;
                // The agreement checkbox must exist and be checked before any login request. If it
                // is unchecked, only the please_read_agreement string is passed to m_2.M.
                if (compoundButton == null) {
                    KotlinIntrinsics.throwUninitialized("loginAgreementCheckBox");
                    throw null;
                } else if (!compoundButton.isChecked()) {
                    String string = goodLoginActivity.getString(R.string.please_read_agreement);
                    // checkNotNullExpression guards the getString result before it reaches m_2.M.
                    KotlinIntrinsics.checkNotNullExpression("getString(R.string.please_read_agreement)", string);
                    kotlinx.coroutines.internal.m_2.M(string);
                    return;
                } else {
                    // soldaLiaApplication stays null unless the Application is a
                    // SoldaLiaApplication, and the instanceof test keeps the cast from failing.
                    SoldaLiaApplication soldaLiaApplication = null;
                    Application application = goodLoginActivity.getApplication();
                    if (application instanceof SoldaLiaApplication) {
                        soldaLiaApplication = (SoldaLiaApplication) application;
                    }
                    // If the application is not SoldaLiaApplication or wxApi is null, the click
                    // does nothing and shows no message.
                    if (soldaLiaApplication != null) {
                        IWXAPI iwxapi = soldaLiaApplication.wxApi;
                        if (iwxapi != null) {
                            // A missing WeChat app stops here with the wechat_not_installed
                            // string.
                            if (!iwxapi.isWXAppInstalled()) {
                                kotlinx.coroutines.internal.m_2.M(AppUtils.getString(R.string.wechat_not_installed));
                                return;
                            }
                            // The authorization request asks for scope snsapi_userinfo with the
                            // fixed state none and is sent through the application's IWXAPI.
                            SendAuth.Req req = new SendAuth.Req();
                            req.scope = "snsapi_userinfo";
                            req.state = "none";
                            iwxapi.sendReq(req);
                            return;
                        }
                        return;
                    }
                    return;
                }
            case 4:
                GoodShareActivity goodShareActivity = (GoodShareActivity) onCreateContextMenuListener;
                KotlinIntrinsics.checkNotNullParameter("this$0", goodShareActivity);
                LongPictureView longPictureView = goodShareActivity.shareLongPictureView;
                if (longPictureView != null) {
                    // The capture runs with a ShareImageAction bound to this activity as its
                    // callback. A null view throws instead.
                    longPictureView.captureLongPicture(new ShareImageAction(goodShareActivity));
                    return;
                } else {
                    KotlinIntrinsics.throwUninitialized("shareLongPictureView");
                    throw null;
                }
            case 5:
                GoodTrashActivity goodTrashActivity = (GoodTrashActivity) onCreateContextMenuListener;
                KotlinIntrinsics.checkNotNullParameter("this$0", goodTrashActivity);
                // Finishing the activity is the only effect of this action.
                goodTrashActivity.finish();
                return;
            case 6:
                BackupReminderDialog backupReminderDialog = (BackupReminderDialog) onCreateContextMenuListener;
                KotlinIntrinsics.checkNotNullParameter("this$0", backupReminderDialog);
                // reminderShown is set before the callback runs, so the callback already sees it
                // as true.
                backupReminderDialog.reminderShown = true;
                UnitCallback<KotlinUnit> reminderCallback = backupReminderDialog.onActionCallback;
                if (reminderCallback != null) {
                    reminderCallback.invoke();
                }
                // The dialog is dismissed after the callback, whether or not a callback was set.
                backupReminderDialog.dismiss();
                return;
            case 7:
                ContactUsDialog contactUsDialog = (ContactUsDialog) onCreateContextMenuListener;
                KotlinIntrinsics.checkNotNullParameter("this$0", contactUsDialog);
                UnitCallback<KotlinUnit> contactCallback = contactUsDialog.onActionCallback;
                if (contactCallback != null) {
                    contactCallback.invoke();
                }
                // This works like action 6 but sets no flag: the callback runs if there is one,
                // and the dialog is then dismissed.
                contactUsDialog.dismiss();
                return;
            case 8:
                ExportSuccessDialog exportSuccessDialog = (ExportSuccessDialog) onCreateContextMenuListener;
                KotlinIntrinsics.checkNotNullParameter("this$0", exportSuccessDialog);
                // Actions 8, 9, 14 and 15 only dismiss their dialog or sheet.
                exportSuccessDialog.dismiss();
                return;
            case 9:
                GoodLimitTipDialog goodLimitTipDialog = (GoodLimitTipDialog) onCreateContextMenuListener;
                KotlinIntrinsics.checkNotNullParameter("this$0", goodLimitTipDialog);
                goodLimitTipDialog.dismiss();
                return;
            case 10:
                SelectDateDialog selectDateDialog = (SelectDateDialog) onCreateContextMenuListener;
                KotlinIntrinsics.checkNotNullParameter("this$0", selectDateDialog);
                ValueCallback dateSelectedListener = selectDateDialog.onDateSelectedListener;
                if (dateSelectedListener != null) {
                    // selectedMillis is passed to the listener before the dialog closes. Without a
                    // listener, the dialog still closes.
                    dateSelectedListener.invoke(selectDateDialog.selectedMillis);
                }
                selectDateDialog.dismiss();
                return;
            case 11:
                UserAgreementDialog userAgreementDialog = (UserAgreementDialog) onCreateContextMenuListener;
                KotlinIntrinsics.checkNotNullParameter("this$0", userAgreementDialog);
                UnitCallback<KotlinUnit> agreeCallback = userAgreementDialog.onAgreeCallback;
                if (agreeCallback != null) {
                    // This branch only runs onAgreeCallback and does not dismiss the dialog.
                    agreeCallback.invoke();
                }
                return;
            case 12:
                UserDeleteConfirmDialog userDeleteConfirmDialog = (UserDeleteConfirmDialog) onCreateContextMenuListener;
                KotlinIntrinsics.checkNotNullParameter("this$0", userDeleteConfirmDialog);
                // With no result callback, the click does nothing. With one, a missing checkbox
                // throws instead of sending a value.
                if (userDeleteConfirmDialog.onResultCallback != null) {
                    ValueCallback<Boolean> valueCallback = userDeleteConfirmDialog.onResultCallback;
                    CompoundButton deleteCheckBox = userDeleteConfirmDialog.deleteCheckBox;
                    if (deleteCheckBox != null) {
                        // The callback receives the checkbox state, true when checked.
                        valueCallback.invoke(Boolean.valueOf(deleteCheckBox.isChecked()));
                        return;
                    } else {
                        KotlinIntrinsics.throwUninitialized("isDeleteCheckBox");
                        throw null;
                    }
                } else {
                    return;
                }
            case 13:
                UserLogoutConfirmDialog userLogoutConfirmDialog = (UserLogoutConfirmDialog) onCreateContextMenuListener;
                KotlinIntrinsics.checkNotNullParameter("this$0", userLogoutConfirmDialog);
                // Only the confirm callback runs, and only when it is set.
                if (userLogoutConfirmDialog.onConfirmCallback != null) {
                    userLogoutConfirmDialog.onConfirmCallback.invoke();
                    return;
                }
                return;
            case 14:
                BottomSheetFragment bottomSheetFragment = (BottomSheetFragment) onCreateContextMenuListener;
                KotlinIntrinsics.checkNotNullParameter("this$0", bottomSheetFragment);
                bottomSheetFragment.dismiss();
                return;
            case 15:
                BottomSheetFragmentSecond bottomSheetFragmentSecond = (BottomSheetFragmentSecond) onCreateContextMenuListener;
                KotlinIntrinsics.checkNotNullParameter("this$0", bottomSheetFragmentSecond);
                bottomSheetFragmentSecond.dismiss();
                return;
            default:
                // Action 16 and any number not handled above land here and require a SyncFragment.
                SyncFragment syncFragment = (SyncFragment) onCreateContextMenuListener;
                KotlinIntrinsics.checkNotNullParameter("this$0", syncFragment);
                // Export stops with a message when CalendarRepository.goodNotes is empty.
                if (CalendarRepository.goodNotes.isEmpty()) {
                    kotlinx.coroutines.internal.m_2.M("请记录好事后再来导出~");
                    return;
                }
                int sdkInt = Build.VERSION.SDK_INT;
                int needsPermission;
                // Storage permission is checked only on API 23 through 28. Below 23 it is granted
                // at install, and from 29 on the export goes ahead without it. So API 26 without
                // the grant requests it, while API 30 exports at once.
                if (sdkInt < 23 || sdkInt >= 29) {
                    needsPermission = 0;
                } else if (!PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    needsPermission = 1;
                } else {
                    needsPermission = 0;
                }
                // needsPermission is an int used as a flag: 1 means request first, and 0 means
                // export now.
                if (needsPermission != 0) {
                    String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                    // PermissionUtils.permission builds the request for the single
                    // WRITE_EXTERNAL_STORAGE permission.
                    PermissionUtils permissionRequest = PermissionUtils.permission(permissions);
                    // The callback is attached before request(), so the outcome reaches
                    // ExportPermissionCallback.
                    permissionRequest.callback(new ExportPermissionCallback(syncFragment));
                    permissionRequest.request();
                    return;
                } else {
                    // Export starts directly only when no request is needed.
                    syncFragment.startExport();
                    return;
                }
        }
    }
}
