/*
 * Banner reply: the shared status header plus a stamp string and a ModelBanner payload, bound from
 * the JSON "stamp" and "data" keys.
 */
package th.co.fensalia.online.android.mdd.libs;

import com.fasterxml.jackson.annotation.JsonProperty;

class JsonBanner extends JsonHeader {

	@JsonProperty("stamp")
	private String stamp;

	@JsonProperty("data")
	private ModelBanner data;

	public ModelBanner getData() {
		return data;
	}

	public String getStamp() {
		return stamp;
	}

	public void setData(ModelBanner data) {
		this.data = data;
	}

	public void setStamp(String stamp) {
		this.stamp = stamp;
	}

}
