/*
 * Merges two XML files of the same area into one, when the user clicks the save button.
 * actionPerformed reads both paths, loads the files as UTF-8 text and picks an AbstractArea for
 * each from its content. It then runs the schema check and parses each file with its own
 * SaxXmlParser to collect header values, which validate cross-checks. mergeXmlContents builds the
 * merged text, and a save dialog picks where to write it. The contents, files, areas and handlers
 * are stored in fields by actionPerformed before the private methods read them, so those methods
 * rely on that order. Every failure is shown in an error dialog and ends the click before anything
 * is written.
 */
package mergeXml;

import area.AbstractArea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.xml.sax.SAXException;

public class SaveAction implements ActionListener {

	private JFrame jFrame;
	private JTextField input1;
	private JTextField input2;
	private String content1;
	private String content2;
	private SaxXmlParser saxXmlParser1;
	private SaxXmlParser saxXmlParser2;
	private File inputFile1;
	private File inputFile2;
	private AbstractArea area1;
	private AbstractArea area2;

	/**
	 * The frame serves only as the parent for message dialogs. The two fields are read again on
	 * every click.
	 */
	public SaveAction(JFrame jFrame, JTextField input1, JTextField input2) {
        this.jFrame = jFrame;
        this.input1 = input1;
        this.input2 = input2;
    }

	public void actionPerformed(ActionEvent e) {

		// Both paths are required; if either is empty, an error is shown and no file is read.
		if (input1.getText().isEmpty() == false  && input2.getText().isEmpty() == false ) {

			try {

				// The text is used for area detection and for the merge. The File objects below
				// are used for schema validation and SAX parsing, so each input is read several
				// times.
				content1 = new String(Files.readAllBytes(Paths.get(input1.getText())), StandardCharsets.UTF_8);
				content2 = new String(Files.readAllBytes(Paths.get(input2.getText())), StandardCharsets.UTF_8);

				inputFile1 = new File(input1.getText());
				inputFile2 = new File(input2.getText());

				// Each file's area is chosen from its text. Its root element and schema location
				// drive validateSchema and the merge pattern.
				area1 = AbstractArea.factory(content1);
				area2 = AbstractArea.factory(content2);

				// external entities are not resolved while parsing the input files
				SAXParserFactory  factory1 = SAXParserFactory.newInstance();
				factory1.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory1.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				SAXParser saxParser1 = factory1.newSAXParser();

				SAXParserFactory  factory2 = SAXParserFactory.newInstance();
				factory2.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory2.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				SAXParser saxParser2 = factory2.newSAXParser();

				// Schema validation runs before the SAX pass, so the handlers only ever see
				// schema-valid documents. On failure the message is shown and the click ends.
				try {
					validateSchema();
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(jFrame.getContentPane(), ex.getMessage(), "Napaka", JOptionPane.ERROR_MESSAGE);
					return;
				}

				// Each file gets its own handler so that the header values of the two documents
				// stay apart for validate.
				saxXmlParser1 = new SaxXmlParser();
				saxParser1.parse(inputFile1, saxXmlParser1);

				saxXmlParser2 = new SaxXmlParser();
				saxParser2.parse(inputFile2, saxXmlParser2);

				// A header value missing from either file makes a getter throw SAXException, which
				// lands in this catch.
				try {
					validate();
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(jFrame.getContentPane(), ex.getMessage(), "Napaka", JOptionPane.ERROR_MESSAGE);
					return;
				}

				String contentMerged = mergeXmlContents();

				// we save contents to file
				JFileChooser jFileChooser = new JFileChooser();
				jFileChooser.setFileFilter(new FileNameExtensionFilter("XML","xml"));

				// default name for new file
				jFileChooser.setSelectedFile(new File(
						"eSZBO_"
						+ DateTimeFormatter.ofPattern("yyyy-MM-dd").format(LocalDateTime.now())
						+ "_"
						+ saxXmlParser1.getIdPaketa()
						+ ".xml"));

				// The dialog has no parent component. Any result other than approval, such as
				// cancelling, ends the click without writing.
				int chooserResult = jFileChooser.showSaveDialog(null);
				if (chooserResult == JFileChooser.APPROVE_OPTION) {

					String filePath = jFileChooser.getSelectedFile().getAbsolutePath();

					// The extension is appended only when ".xml" appears nowhere in the path,
					// ignoring case. For example, "merged" becomes "merged.xml", while
					// "merged.XML" is kept as is.
					if (filePath.toLowerCase().contains(".xml") == false ) {
						filePath += ".xml";
					}

					// try-with-resources closes the writer before the success message, so the text
					// has been written to the file when the user is told it is saved.
					try (OutputStreamWriter fileWriter = new OutputStreamWriter(new FileOutputStream(filePath), StandardCharsets.UTF_8)) {
						fileWriter.write(contentMerged);
					}

					JOptionPane.showMessageDialog(jFrame.getContentPane(),
							"Združena datoteka shranjena na " + filePath);
				}

			} catch (FileNotFoundException ex) {
				JOptionPane.showMessageDialog(jFrame.getContentPane(), "Datoteka " + input1.getText()+ " ne obstaja:" + ex.getMessage(), "Napaka", JOptionPane.ERROR_MESSAGE);
				return;
			} catch (ParserConfigurationException | SAXException | IOException ex) {
				JOptionPane.showMessageDialog(jFrame.getContentPane(), ex.getMessage(), "Napaka", JOptionPane.ERROR_MESSAGE);
				return;
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(jFrame.getContentPane(), ex.getMessage(), "Napaka", JOptionPane.ERROR_MESSAGE);
			}

		} else {
			JOptionPane.showMessageDialog(jFrame.getContentPane(), "Vnosno polje XML datoteka ne sme biti prazno, združevanje ni možno!", "Napaka", JOptionPane.ERROR_MESSAGE);
		}

	}

	/**
	 * Requires area1, content1, content2 and both handlers to have been set by actionPerformed
	 * first.
	 */
	private String mergeXmlContents() throws SAXException {

		// the inner content of the root element in content 2 is inserted before the closing root tag of content 1
		Pattern pattern1 = Pattern.compile(
				"<" + area1.getRootElement() + "(?:\\s[^>]*)?>(.*?)</"+ area1.getRootElement() + " *>",
				Pattern.DOTALL
				);
		// The pattern is built from area1's root but applied to content2; validateSchema has
		// already ensured both roots are equal. Example: content1 "<R><a/></R>" and content2 "<R
		// x="1"><b/></R>" merge to "<R><a/><b/></R>".
		Matcher matcher1 = pattern1.matcher(content2);

		String contentMerged = new String();

		// Each pass rebuilds the result from content1, inserting the captured group before every
		// occurrence of "</" plus the root name.
		while (matcher1.find()) {
			contentMerged = content1.replace(
					"</" + area1.getRootElement(),
					matcher1.group(1) + "</" + area1.getRootElement());
		}

		// Example: counts "3" and "4" sum to 7, so ">3</SteviloZapisov" becomes
		// ">7</SteviloZapisov". Only the value written in the first file's text is replaced, since
		// the merged text starts from content1.
		int sumSteviloZapisov = Integer.parseInt(saxXmlParser1.getSteviloZapisov()) + Integer.parseInt(saxXmlParser2.getSteviloZapisov());

		// we replace <SteviloZapisov> integers with their sum
		contentMerged = contentMerged.replace(
				">" + saxXmlParser1.getSteviloZapisov() + "</SteviloZapisov",
				">" + sumSteviloZapisov + "</SteviloZapisov");

		return contentMerged;
	}

	private void validateSchema() throws Exception {

		// Requiring the same root element also ensures the merge pattern built from area1 fits
		// content2.
		if (area1.getRootElement().equals(area2.getRootElement()) == false) {
			throw new Exception("Datoteki nista iz istih področij.");
		}

		SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
		Source xmlFile1 = new StreamSource(inputFile1);
		Source xmlFile2 = new StreamSource(inputFile2);

		try {
			// The schema is loaded from a classpath resource named by area1, and both files are
			// checked against this single schema. The first failure stops the check and is
			// rethrown with a message.
			Schema schema = schemaFactory.newSchema(SaveAction.class.getResource(area1.getSchemaLocation()));
			Validator validator = schema.newValidator();
			// the validated documents may not load external DTDs or entities
			validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");

			validator.validate(xmlFile1);
			validator.validate(xmlFile2);
		} catch (SAXException ex) {
			throw new Exception("Xml ni shematično pravilen dokument, združevanje ni možno: \n\r" + ex);
		} catch (IOException ex) {
			throw new Exception("Napaka pri preverjanju XML sheme: " + ex);
		}
	}

	private void validate() throws Exception {
		// The two package ids must agree in their first five characters, and the OznakaIzvajalca
		// values must be equal. After that, the content area, the event type and both capture
		// dates are compared in that order. The first mismatch throws its own message.
		if ((saxXmlParser1.getIdPaketa().substring(0, 5).equals(saxXmlParser2.getIdPaketa().substring(0, 5))
				&& saxXmlParser1.getOznakaIzvajalca().equals(saxXmlParser2.getOznakaIzvajalca()))
		) {

			if (saxXmlParser1.getVsebinskoPodrocje().equals(saxXmlParser2.getVsebinskoPodrocje()) == false) {
				throw new Exception("Napačno vsebinsko področje za združevanje, združevanje ni možno!");
			}

			if (saxXmlParser1.getTipDogodka().equals(saxXmlParser2.getTipDogodka()) == false) {
				throw new Exception("Napačen tip dogodka, združevanje ni možno!");
			}

			if (saxXmlParser1.getDatumZajemaOd().equals(saxXmlParser2.getDatumZajemaOd())
				&& saxXmlParser1.getDatumZajemaDo().equals(saxXmlParser2.getDatumZajemaDo())
			) {

				return;
			} else {
				throw new Exception("Različni datumi podatkov, združevanje ni možno!");
			}
		} else {
			throw new Exception("Paketa za različna izvajalca, združevanje ni možno!");
		}
	}

}
