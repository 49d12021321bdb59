/*
 * Shows a dimmed translucent dialog whose title, HTML message and buttons are stored by setters
 * and only applied when show builds the view. show calls create_2, which inflates
 * "layout/dialog_cancel.xml" through UIParser and finds every view by name through that same
 * parser. dismiss clears the button arrays and sets Purchase.Dialog_Mode to -1, while close
 * dismisses without doing either.
 */
package com.kt.olleh.inapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kt.olleh.inapp.Purchase;
import com.kt.olleh.inapp.util.UIParser;

public class DialogPwdRet extends Dialog {
    /**
     * Fixed at construction; the button arrays exist only when it is positive, and create_2 has
     * names for just three buttons, so counts above three fall outside its range.
     */
    private int buttonCount=-1;
    private Context   mContext;

    private String title = null;
    private String   message = null;
    private String[] buttonTexts = null;
    private DialogOnClickListener[]  buttonOCLs= null;

    UIParser mParser;


    public DialogPwdRet( Context context,int buttonCount) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.mContext = context;
        this.buttonCount = buttonCount;

        if(this.buttonCount>0){
            this.buttonTexts = new String[this.buttonCount];
            this.buttonOCLs  = new DialogOnClickListener[this.buttonCount];
        }
    }

    public void close()
    {
        // Calls the base dismiss directly, skipping unBind and the Dialog_Mode reset done by the
        // override.
        super.dismiss();
    }

    @Override
    public void show()
    {
        create_2();
        super.show();
    }

    @Override
    public void dismiss()
    {
        // After this the arrays are null, so showing the dialog again sets no button text or
        // listeners.
        unBind();
        Purchase.Dialog_Mode=-1;
        super.dismiss();
    }

    @Override
    public boolean onSearchRequested()
    {
        // Returning false keeps the search key from opening search over the dialog.
        return false;
    }

    public void unBind()
    {
        if (this.buttonTexts != null){
            for (int i=0; i< this.buttonTexts.length; i++){
                this.buttonTexts[i] = null;
            }
            this.buttonTexts = null;
        }

        if (this.buttonOCLs != null){
            for (int i=0; i< this.buttonOCLs.length; i++){
                this.buttonOCLs[i] = null;
            }
            this.buttonOCLs = null;
        }
    }

    private View showMy( String xml_file){
        // A new parser per call; create_2 relies on mParser for getID, so this must run before any
        // lookup.
        mParser = new UIParser(mContext);
        return  mParser.Start(xml_file);
    }

    private void create_2()
    {
        setContentView(showMy("layout/dialog_cancel.xml"));

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount=0.7f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        LinearLayout titleLayout = (LinearLayout) findViewById(mParser.getID("dialog_Title"));
        TextView titleTextView   = (TextView) findViewById(mParser.getID("dialogAlertTitleTextView"));
        titleTextView.setText(this.title);
        // Text is set first, then the whole title area is hidden for a null or empty title.
        if (this.title == null || this.title.equals("")){
            titleLayout.setVisibility(View.GONE);
        }

        TextView messageTextView = (TextView) findViewById(mParser.getID("dialog_MessageTextView"));
        if (this.message != null && this.message !=""){
            // The message is parsed as HTML, so markup in it is rendered rather than shown
            // literally.
            messageTextView.setText(Html.fromHtml(this.message));
        }

        // With no buttons, the method returns before touching the button area.
        if (this.buttonCount <= 0 ){
            return;
        }

        LinearLayout ButtonLayout = (LinearLayout)findViewById(mParser.getID("Button_Layout"));
        ButtonLayout.setVisibility(View.VISIBLE);

        Button[] DialogButton = new Button[this.buttonCount];
        String[] ButtonID = {"Button_1", "Button_2", "Button_3"};
        for (int j=0; j<DialogButton.length; j++){
            DialogButton[j] = (Button) findViewById(mParser.getID(ButtonID[j]));
        }


        // Only the first buttonCount buttons are made visible and filled; for example a count of
        // two leaves Button_3 untouched.
        if (this.buttonTexts != null){
            for (int i=0; i< this.buttonCount; i++){
                DialogButton[i].setVisibility(View.VISIBLE);
                DialogButton[i].setText(this.buttonTexts[i]);
            }
        }

        if (this.buttonOCLs != null){
            for (int j=0; j< this.buttonCount; j++){
                DialogButton[j].setOnClickListener(this.buttonOCLs[j]);
            }
        }
    }


    @Override
    public void setTitle(CharSequence title)
    {
        // A title that is not a String throws ClassCastException here.
        this.title = (String) title;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setButton(int idx, String buttonText, DialogOnClickListener buttonOCL)
    {
        setButtonText(idx, buttonText);
        setButtonOCL(idx, buttonOCL);
    }

    private void setButtonText(int idx, String buttonText){
        // Indexes outside the arrays, or calls after unBind, are silently ignored; for example idx
        // 2 with a count of two stores nothing.
        if (this.buttonTexts == null || this.buttonTexts.length <= idx || idx < 0){
            return;
        }

        this.buttonTexts[idx] = buttonText;
    }


    private void setButtonOCL(int idx, DialogOnClickListener buttonOCL)
    {
        if (this.buttonOCLs ==null || this.buttonOCLs.length <= idx  || idx < 0){
            return;
        }
        this.buttonOCLs[idx] = buttonOCL;
    }
}
