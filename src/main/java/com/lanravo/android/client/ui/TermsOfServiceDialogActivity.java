/*
 * Shows the terms of service in a single-button dialog with a fixed title and a width of 320 dip.
 * onSessionInvalid builds the terms URL from the configured protocol, host, port and API path,
 * then runs a TermsFetchTask whose handler is bound to this activity. markSessionInvalid shows the
 * progress view. markSessionValid shows termsText rendered as HTML in the base message view.
 * Stopping cancels the download task.
 */
package com.lanravo.android.client.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.lanravo.LanravoConfig;
import com.lanravo.TermsFetchTask;

public class TermsOfServiceDialogActivity extends LanravoDialogActivity {

   private TermsFetchTask downloadTask;
   public String termsText;

   private View progressView;
   private View messageScroll;

   @Override
   public final void onDelegateCreate(final Bundle savedInstanceState) {
      super.onDelegateCreate(savedInstanceState);

      // Set after super.onDelegateCreate but before onDelegateStart, where updateViews
      // applies them.
      hideNegativeButton = true;
      title = getResources().getString(getLanravoResources().getResourceId("lanravo_terms_of_service_title"));
      setDialogWidth(320);

      // These private fields hide the base class's fields of the same name, so the views are
      // looked up again here.
      progressView = findViewByName("lanravoProgressView");
      messageScroll = findViewByName("lanravoDialogMessageScroll");
   }

   @Override
   public final void onDelegateStart() {
      super.onDelegateStart();
   }

   @Override
   public final void onDelegateStop() {
      super.onDelegateStop();
      // Cancels the task with interruption unless it is already cancelled.
      if (!downloadTask.isCancelled()) {
         downloadTask.cancel(true);
      }
   }

   @Override
   protected final boolean shouldRefreshOnStart() {
      // Refresh on start happens only once termsText has been set.
      return termsText != null;
   }

   @Override
   protected final void onSessionInvalid() {
      super.onSessionInvalid();

      final LanravoConfig config = getLanravoResources().getConfig();
      String url = config.getHttpProtocol() + "://" + config.getHttpHost() + ":" + config.getHttpPort() + "/";

      url += String.format("%s/%s/%s/terms", LanravoConfig.getApiPath(), LanravoConfig.getPlatformName(), LanravoConfig.getApiVersion());
      downloadTask = new TermsFetchTask(url, new TermsFetchTask.TermsResultHandler(TermsOfServiceDialogActivity.this));
      downloadTask.execute();
   }

   @Override
   protected final void markSessionInvalid() {
      super.markSessionInvalid();
      messageScroll.setVisibility(View.GONE);
      progressView.setVisibility(View.VISIBLE);
   }

   @Override
   public final void markSessionValid() {
      super.markSessionValid();
      messageScroll.setVisibility(View.VISIBLE);
      progressView.setVisibility(View.GONE);
      // Expects termsText to be set before markSessionValid runs; Html.fromHtml turns its markup
      // into styled text.
      messageText.setText(Html.fromHtml(termsText));
   }

}
