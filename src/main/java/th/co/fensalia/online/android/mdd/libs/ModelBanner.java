/*
 * Banner data from the ad response as Jackson maps it: the close-ad limit and the banner mappings.
 */
package th.co.fensalia.online.android.mdd.libs;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;

public class ModelBanner {
	@JsonProperty("maxIgnoreTimes")
	private int maxIgnoreTimes;	
	
	@JsonProperty("bannerMappingList")
	private List<ObjBannerMapping> bannerMappings;
	
	public int getMaxIgnoreTimes(){
		return maxIgnoreTimes;
	}
	
	/**
	 * A missing list reads as an empty list, so callers can loop or call isEmpty without a null
	 * check.
	 */
	public List<ObjBannerMapping> getBannerMappings() {
		return bannerMappings == null ? Collections.<ObjBannerMapping>emptyList() : bannerMappings;
	}
}
