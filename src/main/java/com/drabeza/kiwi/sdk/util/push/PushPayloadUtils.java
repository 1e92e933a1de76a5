package com.drabeza.kiwi.sdk.util.push;

import android.content.Intent;

import com.drabeza.kiwi.sdk.media.model.MediaInfo;
import com.drabeza.kiwi.sdk.push.model.PushParameter;
import com.drabeza.kiwi.sdk.util.JsonUtils;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

@Keep
@KeepClassMemberNames
public class PushPayloadUtils {

	private static TypeReference<Map<String, String>> stringStringMapTypeRef = new TypeReference<Map<String, String>>() {
	};

	public static MediaInfo extractMediaInfoFromPushPayload(Intent intent) {
		String payload = intent.getStringExtra(PushParameter.KIWI_PAYLOAD_EXTRA.getKeyName());
		if ((payload != null) && (!payload.trim().isEmpty())) {
			Map<String, String> payloadMap = JsonUtils.readValue(payload, stringStringMapTypeRef);
			if (payloadMap != null) {
				String campaignId = payloadMap.get(PushParameter.CAMPAIGN_ID.getKeyName());
				String campaignNetwork = payloadMap.get(PushParameter.CAMPAIGN_NETWORK.getKeyName());
				if ((campaignId != null) && (!campaignId.trim().isEmpty())) {
					return new MediaInfo().withCampaignId(campaignId).withCampaignNetwork(campaignNetwork);
				}
			}
		}
		return null;
	}

	public static Map<String, String> extractParametersFromIntent(Intent intent) {
		String parametersJson = intent.getStringExtra(PushParameter.JSON_EXTRA.getKeyName());
		if ((parametersJson != null) && (!parametersJson.isEmpty())) {
			Map<String, String> parameters = JsonUtils.readValue(parametersJson, stringStringMapTypeRef);
			return parameters;
		}
		return null;
	}

}
