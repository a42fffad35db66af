/*
 * One image entry, a language code and image reference; MDDAdView matches the language
 * case-insensitively.
 */
package th.co.fensalia.online.android.mdd.libs;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ObjImage {
	@JsonProperty("lang")
	private String lang;
	@JsonProperty("image")
	private String image;
	
	public String getLang() {
		return lang;
	}
	
	public void setLang(String lang) {
		this.lang = lang;
	}
	
	public String getImage() {
		return image;
	}
}
