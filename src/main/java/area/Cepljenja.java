/*
 * Area whose root element is Cepljenja, validated against Cepljenja.xsd.
 */
package area;

public class Cepljenja extends AbstractArea {

	public String getRootElement() {
		return "Cepljenja";
	}

	public String getSchemaLocation() {
		return "Cepljenja.xsd";
	}

}
