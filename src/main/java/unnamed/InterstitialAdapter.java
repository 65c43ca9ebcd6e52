package unnamed;

import android.app.Activity;

/**
 * Interstitial variant of MediationAdapter, typed by its extra and server parameter classes;
 * marked deprecated.
 */
@Deprecated
public abstract interface InterstitialAdapter<ADDITIONAL_PARAMETERS extends AdditionalParams, SERVER_PARAMETERS extends ServerParams>
  extends MediationAdapter<ADDITIONAL_PARAMETERS, SERVER_PARAMETERS>
{
  public abstract void requestInterstitial(InterstitialListener listener, Activity activity, SERVER_PARAMETERS serverParameters, MediationRequest request, ADDITIONAL_PARAMETERS additionalParameters);
  
  public abstract void showInterstitial();
}
