package app.core;

import androidx.annotation.Nullable;

/*** 设备标识符（OAID）提供 */
public interface OaidSupplier {

    /*** 获取OAID */
    @Nullable
    String getOaid();
}
