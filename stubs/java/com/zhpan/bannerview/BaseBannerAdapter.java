// Stand-in for the BannerViewPager library (com.zhpan, not served): BaseBannerAdapter under its real member
// names (getLayoutId, bindData); the same adapter as the obfuscated `a`.
package com.zhpan.bannerview;

public abstract class BaseBannerAdapter<T> extends a<T> {

    public abstract int getLayoutId(int viewType);

    protected abstract void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize);

    @Override
    public final int B(int viewType) {
        return getLayoutId(viewType);
    }

    @Override
    public final void x(BaseViewHolder<T> holder, T data, int position, int pageSize) {
        bindData(holder, data, position, pageSize);
    }
}
