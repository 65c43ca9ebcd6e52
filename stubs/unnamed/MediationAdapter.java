/*
 * Stand-in for the ad mediation SDK: the types that InterstitialAdapter names, without members, since no ad
 * network is reached here.
 */
package unnamed;

public interface MediationAdapter<ADDITIONAL_PARAMETERS extends AdditionalParams, SERVER_PARAMETERS extends ServerParams> {
}

interface AdditionalParams {
}

interface ServerParams {
}

interface InterstitialListener {
}

class MediationRequest {
}
