/*
 * Merges attribution results into the deep-link parameter map it was built with, then passes that
 * map as JSON to AppsFlyerLibCore along with the Context. On success it also passes the merged map
 * to access$8100. On error it acts only when AppsFlyerLibCore.г is set: it sends the unmerged
 * params and reports the error through onAttributionFailure.
 */
package com.appsflyer;

import android.content.Context;

import com.appsflyer.internal.aa;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLibCore$9 implements aa.a_2 {
   /**
    * This is the caller's map itself, so merged entries are visible to whoever holds it.
    */
   private Map deepLinkParams;
   private WeakReference contextReference;

   AppsFlyerLibCore$9(Map params, WeakReference reference) {
      this.deepLinkParams = params;
      this.contextReference = reference;
   }

   @Override
   public final void ɩ(Map<String, String> attributionData) {
      // Keys already present are overwritten by the attribution value.
      for (String key : attributionData.keySet()) {
         this.deepLinkParams.put(key, attributionData.get(key));
      }

      this.sendDeepLinkAttribution(this.deepLinkParams);
      AppsFlyerLibCore.access$8100(this.deepLinkParams);
   }

   @Override
   public final void ı(String error) {
      // When г is null the error is dropped entirely and no JSON is sent.
      if (AppsFlyerLibCore.г != null) {
         this.sendDeepLinkAttribution(this.deepLinkParams);
         StringBuilder message = new StringBuilder("Calling onAttributionFailure with:\n");
         message.append(String.valueOf(error));
         AFLogger.afDebugLog(message.toString());
         AppsFlyerLibCore.г.onAttributionFailure(error);
      }

   }

   // Passes the params as JSON under the "deeplinkAttribution" key, if the context is still alive.
   private void sendDeepLinkAttribution(Map<String, String> params) {
      // Once the Context has been collected, nothing is sent.
      if (this.contextReference.get() != null) {
         String json = new JSONObject(params).toString();
         AppsFlyerLibCore.access$9000((Context)this.contextReference.get(), "deeplinkAttribution", json);
      }

   }
}
