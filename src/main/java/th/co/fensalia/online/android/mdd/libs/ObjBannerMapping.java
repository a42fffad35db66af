/*
 * One banner from the response as Jackson maps it: its id, target URL, images per language and
 * toggle delay.
 */
package th.co.fensalia.online.android.mdd.libs;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;

public class ObjBannerMapping {
	@JsonProperty("bannerId")
	private String bannerId;
	@JsonProperty("url")
	private String url;
	@JsonProperty("imageList")
	private List<ObjImage> imageList;
	/**
	 * A primitive int, so it reads 0 when the JSON omits it.
	 */
	@JsonProperty("toggleDelay")
	private int toggleDelay;
	
	public String getUrl() {
		return url;
	}
	
	/**
	 * A null list yields an empty list, so MDDAdView skips this mapping.
	 */
	public List<ObjImage> getImages() {
		return imageList == null ? Collections.<ObjImage>emptyList() : imageList;
	}

	public int getToggleDelay() {
		return toggleDelay;
	}
	
	public String getBannerId() {
		return bannerId;
	}
}
