/*
 * Base for centered popups: the constructor inflates the subclass layout and turns off outside-tap
 * and back-press dismissal, so only code closes it; show and dismiss use shared animations.
 */
package com.bytedance.android.app.ui.base;

import android.app.Activity;
import android.view.Gravity;
import android.view.animation.Animation;

import com.bytedance.android.libui.utils.PopupAnimations;

import razerdp.basepopup.BasePopupWindow;

public abstract class BasePopup extends BasePopupWindow {

    public Activity mActivity;

    public BasePopup(Activity context) {
        super(context);
        mActivity = context;

        // Runs before subclass fields are set, so getLayoutId must not read them.
        setContentView(getLayoutId());
        setPopupGravity(Gravity.CENTER);
        setOutSideDismiss(false);
        setBackPressEnable(false);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return PopupAnimations.showAnimation();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return PopupAnimations.dismissAnimation();
    }

    protected abstract int getLayoutId();

    public void show(){
        showPopupWindow();
    }
}
