/*
 * Area whose root element is Obravnave, validated against Obravnave.xsd.
 */
package area;

public class Obravnave extends AbstractArea {

	public String getRootElement() {
		return "Obravnave";
	}

	public String getSchemaLocation() {
		return "Obravnave.xsd";
	}

}
