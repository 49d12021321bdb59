/*
 * Shows a dialog-styled activity whose title, message, progress text, button labels, button
 * visibility, width and finish-on-stop flag come from intent extras, which are read in
 * onDelegateCreate. The static show helpers build those intents, mostly from resource names, and
 * start the activity either plainly or for a result. Subclasses change the package-visible fields
 * after super.onDelegateCreate, and updateViews copies the fields into the views at every start.
 * Subclasses can also call updateViews again after later changes. showProgress swaps the current
 * content view, either the message scroll or a custom container, with the progress view.
 */
package com.lanravo.android.client.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanravo.Analytics;
import com.lanravo.NegativeClickListener;
import com.lanravo.PositiveClickListener;
import com.lanravo.ResourceResolver;

import java.util.Map;

/**
 * Generic dialog activity configured entirely by intent extras; subclasses can change the fields
 * before onDelegateStart, where updateViews pushes them into the views.
 */
public class LanravoDialogActivity extends LanravoBaseActivity {

   /**
    * A null text field leaves whatever text the layout holds, because updateViews only sets
    * non-null values.
    */
   String title = null;
   String message = null;
   String negativeButtonText = null;
   String positiveButtonText = null;
   /**
    * When both hide flags are true, updateViews hides the whole footer; when only one is true, it
    * hides that button and the divider.
    */
   boolean hideNegativeButton = false;
   boolean hidePositiveButton = false;
   /**
    * Stays null until setPositiveClickListener is called or until updateViews installs a default
    * PositiveClickListener; the negative listener below works the same way.
    */
   private View.OnClickListener positiveClickListener = null;
   View.OnClickListener negativeClickListener = null;
   String progressMessage = null;
   /**
    * Only exposed through the static getPositiveEnabled accessor; the same holds for cancelable
    * through getCancelable.
    */
   boolean positiveEnabled = true;
   private boolean cancelable = true;

   /**
    * When the finishOnStop extra is true, onDelegateStop finishes the activity, so the dialog
    * closes whenever it stops.
    */
   private boolean finishOnStop;

   private Button cancelButton;
   Button actionButton;
   private View buttonDivider;

   private View progressView;
   /**
    * showProgress hides and restores this view. It starts as messageScroll and becomes the
    * container after showCustomContent.
    */
   private View contentView;
   private View footerView;

   private ViewGroup container;
   private TextView titleText;
   private ScrollView messageScroll;
   TextView messageText;
   private TextView progressText;

   /**
    * onDelegateCreate resolves this name to a layout id, so a subclass must set a different name
    * before super.onDelegateCreate runs, for example in a field initializer.
    */
   protected String layoutName = "lanravo_i10_dialog";

   /**
    * This looks the dialog root up by name, so it only works after setContentView; it overwrites
    * the layout width with the pixel value of dip.
    */
   protected final void setDialogWidth(int dip) {
      final int width = Analytics.dipToPixels(this, dip);
      findViewByName("lanravoDialog").getLayoutParams().width = width;
   }

   @Override
   public void onDelegateCreate(final Bundle savedInstanceState) {
      super.onDelegateCreate(savedInstanceState);

      // Must run before every findViewByName below, since they search the layout inflated here.
      setContentView(getLanravoResources().getLayoutId(layoutName));

      titleText = (TextView) findViewByName("lanravoDialogTitle");
      messageScroll = (ScrollView) findViewByName("lanravoDialogMessageScroll");
      messageText = (TextView) findViewByName("lanravoDialogMessage");
      container = (ViewGroup) findViewByName("lanravoDialogContainer");
      progressView = findViewByName("lanravoProgressView");
      progressText = (TextView) findViewByName("lanravoProgressText");
      footerView = findViewByName("lanravoDialogFooter");
      // showProgress swaps the message scroll until a custom view replaces it.
      contentView = messageScroll;
      cancelButton = (Button) findViewByName("lanravoDialogCancelButton");
      actionButton = (Button) findViewByName("lanravoDialogActionButton");
      buttonDivider = findViewByName("lanravoDialogButtonDivider");

      messageText.setTypeface(defaultTypeface);
      progressText.setTypeface(defaultTypeface);

      final Intent intent = getIntent();

      // Each string extra overrides its field only when present; a missing extra keeps the field,
      // which is null unless a subclass preset it.
      String tmpTitle = intent.getStringExtra("dialogTitle");
      if (tmpTitle != null) {
         title = tmpTitle;
      }

      String tmpMessage = intent.getStringExtra("dialogMessage");
      if (tmpMessage != null) {
         message = tmpMessage;
      }

      String tmpProgressMessage = intent.getStringExtra("progressText");
      if (tmpProgressMessage != null) {
         progressMessage = tmpProgressMessage;
      }

      String tmpNegativeButtonText = intent.getStringExtra("negativeButtonText");
      if (tmpNegativeButtonText != null) {
         negativeButtonText = tmpNegativeButtonText;
      }

      String tmpPositiveButtonText = intent.getStringExtra("positiveButtonText");
      if (tmpPositiveButtonText != null) {
         positiveButtonText = tmpPositiveButtonText;
      }

      // The boolean extras, unlike the strings, always overwrite their flags and default to false.
      hideNegativeButton = intent.getBooleanExtra("hideNegativeButton", false);

      hidePositiveButton = intent.getBooleanExtra("hidePositiveButton", false);

      finishOnStop = intent.getBooleanExtra("finishOnStop", false);

      // Missing extras give -1, and only a positive value is applied; 0 or a negative number keeps
      // the layout's own width.
      final int tmpWidth = intent.getIntExtra("widthDip", -1);
      if (tmpWidth > 0) {
         setDialogWidth(tmpWidth);
      }
   }

   /**
    * Also stored so updateViews reattaches this listener instead of falling back to the
    * default one.
    */
   public final void setPositiveClickListener(View.OnClickListener listener) {
      // Before onDelegateCreate has bound the button, the listener is only stored, and updateViews
      // attaches it at the next start.
      if(actionButton != null) {
    	  actionButton.setOnClickListener(listener);
      }
      this.positiveClickListener = listener;
   }

   // Replaces the message scroll view with a custom view inside the dialog container
   protected final void showCustomContent(View view) {
      // The view is added, never replaced, so calling this twice leaves both custom views in the
      // container.
      messageScroll.setVisibility(View.GONE);
      container.setVisibility(View.VISIBLE);
      container.addView(view);
      // From here on, showProgress hides the container instead of the message scroll.
      contentView = container;
   }

   public static void showError(LanravoBaseActivity activity, int errorCode, String errorMessage) {
      // 2032 is the request code of the location error dialog
      if (errorCode == 2032) {
         showLocationError(activity);
      } else {
         // Any other code gets a single-button error dialog whose text comes from getErrorMessage;
         // it is started without a request code, so no result comes back.
         String errorMsg = activity.getErrorMessage(errorCode, errorMessage);
         String errorTitle = activity.getResources().getString(activity.getLanravoResources().getResourceId("lanravo_error"));
         Intent i = new Intent(activity, LanravoDialogActivity.class);
         i.putExtra("dialogTitle", errorTitle);
         i.putExtra("dialogMessage", errorMsg);
         i.putExtra("hideNegativeButton", true);
         activity.startActivity(i);
      }
   }

   /**
    * Delegates to showMessageForResult with request code 800, which gives a single-button dialog.
    */
   public static void showMessage(LanravoBaseActivity activity, int requestCode, String title, String message, String... params) {
      showMessageForResult(activity, Integer.valueOf(800), title, message, params);
   }

   /**
    * title, message and the button texts are resource names. If the title or message name resolves
    * to an id of 0 or below, nothing is started and no error is raised. params fill the message's
    * format arguments.
    */
   public static void showMessageWithButtons(LanravoBaseActivity activity, Integer requestCode,
        String title, String message, String positiveButtonText, String negativeButtonText, String... params) {
      Intent i = new Intent(activity, LanravoDialogActivity.class);
      final ResourceResolver lanravoResources = activity.getLanravoResources();
      int titleId = lanravoResources.getResourceId(title);
      if (titleId > 0) {
         int messageId = lanravoResources.getResourceId(message);
         if (messageId > 0) {
            i.putExtra("dialogTitle", activity.getResources().getString(titleId));
            i.putExtra("dialogMessage", activity.getResources().getString(messageId, (Object[])params));
            i.putExtra("positiveButtonText", activity.getResources().getString(lanravoResources.getResourceId(positiveButtonText)));
            i.putExtra("negativeButtonText", activity.getResources().getString(lanravoResources.getResourceId(negativeButtonText)));

            // A null requestCode starts the dialog without asking for a result.
            if (requestCode == null) {
               activity.startActivity(i);
            } else {
               activity.startActivityForResult(i, requestCode.intValue());
            }
         }
      }
   }

   /**
    * Same lookup and id checks as showMessageWithButtons, but only the positive button is shown.
    */
   static void showMessageForResult(LanravoBaseActivity activity, Integer requestCode, String title, String message, String...
     params) {
	   Intent i = new Intent(activity, LanravoDialogActivity.class);
       final ResourceResolver lanravoResources = activity.getLanravoResources();
       int titleId = lanravoResources.getResourceId(title);
       if (titleId > 0) {
          int messageId = lanravoResources.getResourceId(message);
          if (messageId > 0) {
             i.putExtra("dialogTitle", activity.getResources().getString(titleId));
             i.putExtra("dialogMessage", activity.getResources().getString(messageId, (Object[])params));
             i.putExtra("hideNegativeButton", true);

             if (requestCode == null) {
                activity.startActivity(i);
             } else {
                activity.startActivityForResult(i, requestCode.intValue());
             }
          }
       }
    }

   /**
    * Passing null as the request code means the caller gets no result.
    */
   public static void showSimpleMessage(final LanravoBaseActivity activity, final String title, final String message, final String... params) {
      showMessageForResult(activity, null, title, message, params);
   }

   /**
    * Empty hook that subclasses can override; onCancelClicked is the same.
    */
   public void onConfirmClicked() {
   }

   /**
    * Safe to call repeatedly. Listeners are created only once, and the divider is set visible
    * before each branch may hide it. For example, with hideNegativeButton true and
    * hidePositiveButton false, the footer is visible, the divider is shown and then hidden by the
    * negative branch, and only the action button stays.
    */
   protected void updateViews() {
      if (title != null && titleText != null) {
         titleText.setText(title);
      }
      if (message != null && messageText != null) {
         messageText.setText(message);
      }
      if (progressMessage != null && progressText != null) {
         progressText.setText(progressMessage);
      }
      if (hideNegativeButton && hidePositiveButton) {
         footerView.setVisibility(View.GONE);
      } else {
         footerView.setVisibility(View.VISIBLE);
         if (buttonDivider != null) {
            buttonDivider.setVisibility(View.VISIBLE);
         }

         if (hideNegativeButton) {
            cancelButton.setVisibility(View.GONE);
            if (buttonDivider != null) {
               buttonDivider.setVisibility(View.GONE);
            }
         } else {
            cancelButton.setVisibility(View.VISIBLE);
            // A listener a subclass set earlier, such as ReportActionListener, is kept; only a
            // null field gets the default.
            if (negativeClickListener == null) {
               negativeClickListener = new NegativeClickListener(this);
            }
            cancelButton.setOnClickListener(negativeClickListener);

            if (negativeButtonText != null) {
               cancelButton.setText(negativeButtonText);
            }
         }

         if (hidePositiveButton) {
            actionButton.setVisibility(View.GONE);
            if (buttonDivider != null) {
               buttonDivider.setVisibility(View.GONE);
            }
         } else {
            actionButton.setVisibility(View.VISIBLE);
            // The stored field is reused, so a listener given through setPositiveClickListener
            // survives every later updateViews call.
            if (positiveClickListener == null) {
               positiveClickListener = new PositiveClickListener(this);
            }
            actionButton.setOnClickListener(positiveClickListener);
            if (positiveButtonText != null) {
               actionButton.setText(positiveButtonText);
            }
         }
      }
   }

   @Override
   public void addTrackingParams(Map<String, String> params) {
      super.addTrackingParams(params);
      // title and message may be null when no extra or subclass set them.
      params.put("DialogTitle", title);
      params.put("DialogMessage", message);
   }

   public static boolean getCancelable(LanravoDialogActivity lanravoDialogActivity) {
      return lanravoDialogActivity.cancelable;
   }

   public void onCancelClicked() {
   }

   public static boolean getPositiveEnabled(LanravoDialogActivity lanravoDialogActivity) {
      return lanravoDialogActivity.positiveEnabled;
   }

   /**
    * Uses request code 2032, the same value showError checks, and does not hide the negative
    * button, so both buttons show. The positive label comes from lanravo_location_settings.
    */
   public static void showLocationError(LanravoBaseActivity activity) {
      String errorTitle = activity.getResources().getString(activity.getLanravoResources().getResourceId("lanravo_error"));
      String errorMessage = activity.getResources().getString(activity.getLanravoResources().getResourceId("lanravo_location_error_mock"));
      String positiveButtonText = activity.getResources().getString(activity.getLanravoResources().getResourceId("lanravo_location_settings"));

      Intent i = new Intent(activity, LanravoDialogActivity.class);
      i.putExtra("dialogTitle", errorTitle);
      i.putExtra("dialogMessage", errorMessage);
      i.putExtra("positiveButtonText", positiveButtonText);
      activity.startActivityForResult(i, 2032);
   }

   public final void showProgress(boolean flag) {
      if (flag) {
         // When progress is shown, the progress view grows to the content's current height so the
         // dialog keeps its size. For example, content of 400 px and progress of 120 px gives a
         // progress height of 400. Before layout both heights are 0, so nothing changes.
         if (contentView.getHeight() > progressView.getHeight()) {
            progressView.getLayoutParams().height = contentView.getHeight();
         }
         progressView.setVisibility(View.VISIBLE);
         contentView.setVisibility(View.GONE);
      } else {
         progressView.setVisibility(View.GONE);
         contentView.setVisibility(View.VISIBLE);
      }
   }

   @Override
   public void onDelegateStart() {
      super.onDelegateStart();
      // Runs after super, so every start reapplies the current field values to the views.
      updateViews();
   }
   
   @Override
   public void onDelegateStop() {
      super.onDelegateStop();
      
      if (finishOnStop) {
         finish();
      }
   }

   /**
    * Returns null until onDelegateCreate has bound the views.
    */
   public final Button getActionButton() {
      return actionButton;
   }

}
