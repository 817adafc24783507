/*
 * Immutable value holder for a skin's type, name and file name, with equality and hashing over all
 * three fields.
 */
package app.skin;

import app.ui.AppHelpers;

import kotlin.jvm.internal.Intrinsics;

public final class SkinInfo {

    /**
     * @param name - 皮肤名称
     */
    public SkinInfo(String name, int type, String fileName) {
        this.type = type;
        this.name = name;
        this.fileName = fileName;
    }

    public final boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof SkinInfo))
            return false;
        SkinInfo skinInfo = (SkinInfo) other;
        // The int type is compared first, then the name and file name with null-aware checks.
        if (this.type != skinInfo.type) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, skinInfo.name))
            return false;
        if (!Intrinsics.areEqual(this.fileName, skinInfo.fileName))
            return false;
        return true;
    }

    public final int hashCode() {
        // The type is multiplied by 31 and the name is folded in by AppHelpers.accumulateHash. The
        // fileName hash is then added without a further multiply.
        int result = this.type * 31;
        int combined = AppHelpers.accumulateHash(this.name, result, 31);
        int fileNameHash = this.fileName.hashCode();
        return combined + fileNameHash;
    }

    public final String toString() {
        return "SkinBean(type=" + this.type + ", name=" + this.name + ", fileName=" + this.fileName + ")";
    }
    public final int type;
    public final String name;
    public final String fileName;
}
