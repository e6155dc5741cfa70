package area;

import java.util.regex.Pattern;

/**
 * An area of XML packages: the element that holds its records and the schema that its files must
 * validate against.
 */
public abstract class AbstractArea {

	/**
	 * Returns the area whose root element start tag, as the merge matches it, the content holds.
	 */
	public static AbstractArea factory(String content) throws Exception {
		for (AbstractArea area : new AbstractArea[] { new Obravnave(), new Cepljenja() }) {
			if (Pattern.compile("<" + area.getRootElement() + "(?:\\s[^>]*)?>").matcher(content).find()) {
				return area;
			}
		}
		throw new Exception("Neznano področje XML datoteke, združevanje ni možno!");
	}

	/**
	 * The element whose inner content, the records, is merged.
	 */
	public abstract String getRootElement();

	/**
	 * The schema's file name, a classpath resource next to mergeXml.SaveAction.
	 */
	public abstract String getSchemaLocation();

}
