/*
 * A SAX handler that records the text of seven header elements while a file is parsed.
 * startElement sets a flag when one of those element names opens. The next characters callback
 * stores that text as the value and clears the flag. While reading OznakaIzvajalca, the handler
 * also checks that repeated values agree and that the value matches the start of IdPaketa; a
 * failure aborts the parse with a SAXException. After parsing, the getters return the stored
 * values, or throw SAXException for one that was never found.
 */
package mergeXml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class SaxXmlParser extends DefaultHandler {

	/**
	 * Each flag is set by its start tag and cleared by the next characters callback, so it
	 * captures only the text that directly follows that tag.
	 */
	private boolean bIdPaketa = false;
	private boolean bOznakaIzvajalca = false;
	private boolean bVsebinskoPodrocje = false;
	private boolean bDatumZajemaOd = false;
	private boolean bDatumZajemaDo = false;
	private boolean bTipDogodka = false;
	private boolean bSteviloZapisov = false;

	/**
	 * A value stays null until its element's text is seen. A repeated element overwrites the
	 * earlier value, except OznakaIzvajalca, whose repeats must match.
	 */
	private String sIdPaketa;
	private String sOznakaIzvajalca;
	private String sVsebinskoPodrocje;
	private String sDatumZajemaOd;
	private String sDatumZajemaDo;
	private String sTipDogodka;
	private String sSteviloZapisov;

	public void startElement(String uri,
			String localName,
			String qName,
			Attributes attributes)
					throws SAXException {

		// Matching uses qName and ignores case, so a namespace prefix on the tag prevents a match.
		if (qName.equalsIgnoreCase("IdPaketa")) {
			bIdPaketa = true;
		} else
		if (qName.equalsIgnoreCase("OznakaIzvajalca")) {
			bOznakaIzvajalca = true;
		} else
		if (qName.equalsIgnoreCase("VsebinskoPodrocje")) {
			bVsebinskoPodrocje = true;
		} else
		if (qName.equalsIgnoreCase("TipDogodka")) {
			bTipDogodka = true;
		} else
		if (qName.equalsIgnoreCase("DatumZajemaOd")) {
			bDatumZajemaOd = true;
		} else
		if (qName.equalsIgnoreCase("DatumZajemaDo")) {
			bDatumZajemaDo = true;
		} else
		if (qName.equalsIgnoreCase("SteviloZapisov")) {
			bSteviloZapisov = true;
		}
	}

	/**
	 * Only the first set flag, in this order, is handled per callback, and the text of that single
	 * callback becomes the value.
	 */
	public void characters(char ch[], int start, int length) throws SAXException {
		if (bIdPaketa) {
			sIdPaketa = new String(ch, start, length);
			bIdPaketa = false;
		} else
		if (bOznakaIzvajalca) {
			String sOznakaIzvajalcaOld = sOznakaIzvajalca;
			sOznakaIzvajalca = new String(ch, start, length);
			bOznakaIzvajalca = false;

			// A later OznakaIzvajalca that differs from an earlier one stops the parse; the
			// exception propagates out of SAXParser.parse to the caller.
			if (sOznakaIzvajalcaOld != null && sOznakaIzvajalca.equals(sOznakaIzvajalcaOld) == false) {
				throw new SAXException("Vrednosti elementov \"OznakaIzvajalca\" ne smejo biti različne, združevanje ni možno!");
			}

			// The value must equal the first five characters of IdPaketa; for example, IdPaketa
			// "ABCDE0001" requires "ABCDE". So IdPaketa must appear before OznakaIzvajalca in the
			// document.
			if (sOznakaIzvajalca.equals(sIdPaketa.substring(0, 5)) == false) {
				throw new SAXException("Prvih pet mest vrednosti elementa \"IdPaketa\" ne sme biti različnih od vrednosti elementa \"OznakaIzvajalca\", združevanje ni možno!");
			}
		} else
		if (bVsebinskoPodrocje) {
			sVsebinskoPodrocje = new String(ch, start, length);
			bVsebinskoPodrocje = false;
		} else
		if (bDatumZajemaOd) {
			sDatumZajemaOd = new String(ch, start, length);
			bDatumZajemaOd = false;
		} else
		if (bDatumZajemaDo) {
			sDatumZajemaDo = new String(ch, start, length);
			bDatumZajemaDo = false;
		} else
		if (bTipDogodka) {
			sTipDogodka = new String(ch, start, length);
			bTipDogodka = false;
		} else
		if (bSteviloZapisov) {
			sSteviloZapisov = new String(ch, start, length);
			bSteviloZapisov = false;
		}
	}

	/**
	 * The getters are called after parsing. A missing value becomes a SAXException, which the
	 * caller shows as an error message.
	 */
	public String getIdPaketa() throws SAXException {

		if (sIdPaketa == null) {
			throw new SAXException("Manjka id paketa, združevanje ni možno!");
		}

		return sIdPaketa;
	}

	public String getOznakaIzvajalca() throws SAXException {

		if (sOznakaIzvajalca == null) {
			throw new SAXException("Manjka oznaka izvajalca, združevanje ni možno!");
		}

		return sOznakaIzvajalca;
	}

	public String getVsebinskoPodrocje() throws SAXException {

		if (sVsebinskoPodrocje == null) {
			throw new SAXException("Manjka vsebinsko področje, združevanje ni možno!");
		}

		return sVsebinskoPodrocje;
	}

	public String getDatumZajemaOd() throws SAXException {

		if (sDatumZajemaOd == null) {
			throw new SAXException("Manjka datum zajema od, združevanje ni možno!");
		}

		return sDatumZajemaOd;
	}

	public String getDatumZajemaDo() throws SAXException {

		if (sDatumZajemaDo == null) {
			throw new SAXException("Manjka datum zajema do, združevanje ni možno!");
		}

		return sDatumZajemaDo;
	}

	public String getTipDogodka() throws SAXException {

		if (sTipDogodka == null) {
			throw new SAXException("Manjka tip dogodka, združevanje ni možno!");
		}

		return sTipDogodka;
	}

	public String getSteviloZapisov() throws SAXException {

		if (sSteviloZapisov == null) {
			throw new SAXException("Manjka število zapisov, združevanje ni možno!");
		}

		// Text that is empty or exactly "0" is rejected. The value is returned as text and parsed
		// into a number by the caller.
		if (sSteviloZapisov.isEmpty() || sSteviloZapisov.equals("0")) {
			throw new SAXException("Število zapisov ne sme biti 0, združevanje ni možno!");
		}

		return sSteviloZapisov;
	}

}
