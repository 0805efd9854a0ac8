/*
 * Defers an agreement-span click. run reads the span, view and callback from the stored state
 * array, in that order, ignores its own params and calls AgreementClickSpan.performClick.
 */
package app.core;

import android.view.View;

import com.brirelio.shopmodule.ui.popup.ShopPreOrderPayFullPopup.AgreementClickSpan;

public class PreOrderPayTask extends ActionInvoker2
{
   public PreOrderPayTask(Object[] params)
   {
      super(params);
   }

   @Override
   public Object run(Object[] params)
   {
      Object[] params_a = state;
      AgreementClickSpan.performClick((AgreementClickSpan) params_a[0], (View) params_a[1], (ActionCallback) params_a[2]);
      return null;
   }
}
