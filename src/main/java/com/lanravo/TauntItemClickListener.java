package com.lanravo;

import android.view.View;
import android.widget.AdapterView;

import com.lanravo.android.client.ui.TauntActivity;

public final class TauntItemClickListener implements AdapterView.OnItemClickListener
{
    final TauntActivity activity;

    public TauntItemClickListener(TauntActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,long id)
    {
        // Selection, id and price are stored before branching because both the purchase flow and
        // analytics read them afterwards.
        Taunt selected = TauntActivity.getAdapter(this.activity).getTaunt(position);

        //Remember the selected taunt and record its id and price, which all of the
        //possible branches below need.
        TauntActivity.setSelectedTaunt(this.activity, selected);
        TauntActivity.getParams(this.activity).put("ID", Integer.toString(selected.tauntId));
        TauntActivity.getParams(this.activity).put("Price", Integer.toString(selected.price));
        
        //If the user already owns this taunt...
        if (selected.owned)
        {
            //Publish it!
            TauntActivity.activateTaunt(this.activity, selected);
        }
        
        //Otherwise, if the user doesn't have enough money to buy it...
        else if((this.activity.getCurrentUser().pointsBalance - selected.price) < 0)
        {
            //Track it...
            TauntActivity.trackEvent(this.activity, "Taunt Purchase Attempt Failed (Insufficient Funds)");
            
            //And show the proper error dialog.
            TauntActivity activity = this.activity;
            int titleId = this.activity.getLanravoResources().getResourceId("lanravo_i4_taunt_purchase_error");
            int messageId = this.activity.getLanravoResources().getResourceId("lanravo_i4_taunt_purchase_error_msg");
            new LanravoDialogBuilder(activity).setTitleResource(titleId).setMessageResource(messageId).show();
        }
        
        //Otherwise...
        else
        {
            //Confirm that the user wants to buy the taunt.
            LanravoDialogBuilder builder = new LanravoDialogBuilder(this.activity);
            // The price is formatted with a trailing "z", for example 50 becomes "50z", into the
            // confirmation string.
            builder.
                    setTitleText("\"" + selected.text + "\"").
                    setMessageText(
                        String.format(
                            this.activity.getLanravoResources().getResourceString("lanravo_i4_confirm_shout_out_price"),
                            selected.price + "z"));
            // Confirming starts the purchase request; cancelling goes to a separate listener built
            // from this one.
            builder.
                    setPositiveResource(
                        this.activity.getLanravoResources().getResourceId("lanravo_i4_confirm"),
                        new TauntPurchaseClickListener(this, selected));
            builder.
                    setNegativeResource(
                        this.activity.getLanravoResources().getResourceId("lanravo_i4_cancel"),
                        new CancelPurchaseClickListener(this));
            builder.show();
        }
    }
}
