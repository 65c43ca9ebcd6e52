/*
 * Declares a deprecated mediation adapter type for interstitial ads, extending the Google Ads
 * MediationAdapter with the same extras and server-parameter types.
 */
package unnamed;

import android.app.Activity;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.MediationAdapter;
import com.google.ads.mediation.MediationInterstitialListener;
import com.google.ads.mediation.MediationServerParameters;
import com.google.ads.mediation.NetworkExtras;

@Deprecated
public abstract interface InterstitialAdapter<ADDITIONAL_PARAMETERS extends NetworkExtras, SERVER_PARAMETERS extends MediationServerParameters>
  extends MediationAdapter<ADDITIONAL_PARAMETERS, SERVER_PARAMETERS>
{
  /**
   * Receives the callback listener, host activity, server parameters, ad request and network
   * extras in one call.
   */
  public abstract void requestInterstitial(MediationInterstitialListener listener, Activity activity, SERVER_PARAMETERS serverParameters, MediationAdRequest request, ADDITIONAL_PARAMETERS additionalParameters);
  
  public abstract void showInterstitial();
}
