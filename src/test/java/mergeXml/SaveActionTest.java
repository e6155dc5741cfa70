/*
 * Drives the save button from start to finish: two package texts are written to a temporary
 * folder, picked with the Izberi buttons, merged and then the saved file or the message dialog is
 * checked. PAKET is one valid package with one record, and every other input is made from it by
 * string replacement. A successful merge is expected to keep file 1's header, add file 2's records
 * after file 1's and sum SteviloZapisov. A failing merge is expected to show a message and leave
 * the folder as it was.
 */
package mergeXml;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.params.provider.Arguments.arguments;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JFileChooser;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

class SaveActionTest {

	/**
	 * The record's OznakaIzvajalca equals the package's; one of the wrong inputs changes only this
	 * one.
	 */
	private static final String RECORD = "<Obravnava><OznakaIzvajalca>12345</OznakaIzvajalca><Opis>Prvi</Opis></Obravnava>";

	/**
	 * SteviloZapisov is 1; the expected outputs are built from this same text, so its newlines
	 * must come through the merge unchanged.
	 */
	private static final String PAKET = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<Paket><IdPaketa>12345-001</IdPaketa><OznakaIzvajalca>12345</OznakaIzvajalca>"
			+ "<VsebinskoPodrocje>SZBO</VsebinskoPodrocje><TipDogodka>1</TipDogodka>"
			+ "<DatumZajemaOd>2026-01-01</DatumZajemaOd><DatumZajemaDo>2026-01-31</DatumZajemaDo>"
			+ "<SteviloZapisov>1</SteviloZapisov>\n"
			+ "<Obravnave>" + RECORD + "</Obravnave></Paket>\n";

	/**
	 * A fresh folder per test holds the inputs and the output, and its listing shows whether
	 * anything was written.
	 */
	@TempDir
	File folder;

	private MergeXml window;
	private List<JButton> buttons;

	/**
	 * Each test gets its own window, and close disposes it so the next Gui.start cannot return an
	 * old one.
	 */
	@BeforeEach
	void start() throws Exception {
		window = Gui.start();
		buttons = Gui.all(window.getContentPane(), JButton.class);
	}

	@AfterEach
	void close() {
		window.dispose();
	}

	@Test
	void mergesRecordsOfFile2IntoFile1AndSavesWithSum() throws Exception {
		// File 2 has another IdPaketa, SteviloZapisov 2 and a record with a non-ASCII letter,
		// which checks that UTF-8 is kept; the sum is expected as 1 + 2 = 3.
		pick(PAKET, PAKET.replace("12345-001", "12345-002").replace(">1</Stevilo", ">2</Stevilo").replace("Prvi", "Čebelica"));

		Gui.press(buttons.get(2));
		JFileChooser chooser = Gui.chooser();
		// The proposed name is built from today's date and file 1's IdPaketa.
		assertEquals("eSZBO_" + LocalDate.now() + "_12345-001.xml", chooser.getSelectedFile().getName());
		// The name is chosen without an extension, and the saved file is expected with .xml added.
		Gui.choose(chooser, new File(folder, "zdruzeno"));

		File saved = new File(folder, "zdruzeno.xml");
		assertEquals("Združena datoteka shranjena na " + saved.getAbsolutePath(), Gui.message());
		// File 1 stays as it was, except that the count is now 3 and file 2's record sits right
		// after file 1's, before the closing tag.
		assertEquals(PAKET.replace(">1</Stevilo", ">3</Stevilo").replace("</Obravnave>", RECORD.replace("Prvi", "Čebelica") + "</Obravnave>"),
				new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	void mergesRecordsOfFile2WhoseRootElementDeclaresANamespace() throws Exception {
		// Only file 2's root tag declares a namespace, so the attribute must not stop its records
		// from being found, nor end up in the output.
		pick(PAKET, PAKET.replace("<Obravnave>", "<Obravnave xmlns:x=\"urn:x\">").replace("Prvi", "Drugi"));

		Gui.press(buttons.get(2));
		File saved = new File(folder, "zdruzeno.xml");
		Gui.choose(Gui.chooser(), saved);
		// Only closes the confirmation dialog; its text is checked in the previous test.
		Gui.message();
		assertEquals(PAKET.replace(">1</Stevilo", ">2</Stevilo").replace("</Obravnave>", RECORD.replace("Prvi", "Drugi") + "</Obravnave>"),
				new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
	}

	/**
	 * Each case maps PAKET to file 2's text and pairs it with the start of the expected message;
	 * the null case leaves the second field empty.
	 */
	static Stream<Arguments> wrongInputs() {
		// The Cepljenja case gives a package of another known area, while renaming Obravnav also
		// renames the records, so no known root is found.
		return Stream.of(
				arguments((UnaryOperator<String>) paket -> null,
						"Vnosno polje XML datoteka ne sme biti prazno, združevanje ni možno!"),
				arguments((UnaryOperator<String>) paket -> paket.replace("Obravnave", "Cepljenja").replace("Obravnava", "Cepljenje"),
						"Datoteki nista iz istih področij."),
				arguments((UnaryOperator<String>) paket -> paket.replace("<TipDogodka>1</TipDogodka>", ""),
						"Xml ni shematično pravilen dokument, združevanje ni možno:"),
				arguments((UnaryOperator<String>) paket -> paket.replace("Obravnav", "Napotitv"),
						"Neznano področje XML datoteke, združevanje ni možno!"),
				arguments((UnaryOperator<String>) paket -> paket.replace("12345", "54321"),
						"Paketa za različna izvajalca, združevanje ni možno!"),
				arguments((UnaryOperator<String>) paket -> paket.replace(">SZBO<", ">SZBX<"),
						"Napačno vsebinsko področje za združevanje, združevanje ni možno!"),
				arguments((UnaryOperator<String>) paket -> paket.replace("<TipDogodka>1<", "<TipDogodka>2<"),
						"Napačen tip dogodka, združevanje ni možno!"),
				arguments((UnaryOperator<String>) paket -> paket.replace("2026-01-31", "2026-02-28"),
						"Različni datumi podatkov, združevanje ni možno!"),
				arguments((UnaryOperator<String>) paket -> paket.replace("12345</OznakaIzvajalca><Opis>", "54321</OznakaIzvajalca><Opis>"),
						"Vrednosti elementov \"OznakaIzvajalca\" ne smejo biti različne, združevanje ni možno!"),
				arguments((UnaryOperator<String>) paket -> paket.replace(">1</Stevilo", ">0</Stevilo"),
						"Število zapisov ne sme biti 0, združevanje ni možno!"));
	}

	/**
	 * Each case is named by its expected message.
	 */
	@ParameterizedTest(name = "{1}")
	@MethodSource("wrongInputs")
	void wrongInputShowsItsMessageAndWritesNothing(UnaryOperator<String> file2, String message) throws Exception {
		// File 1 is always the valid PAKET, so each failure comes from file 2 alone.
		pick(PAKET, file2.apply(PAKET));
		// The listing is taken after picking, so it already holds both inputs.
		String[] inputs = folder.list();

		Gui.press(buttons.get(2));

		// The check uses startsWith because the schema case's message ends in a colon and goes on
		// with more text.
		assertTrue(Gui.message().startsWith(message));
		assertArrayEquals(inputs, folder.list());
	}

	/** Writes the texts into the temporary folder and picks them with "Izberi"; a null text is not picked. */
	private void pick(String... pakets) throws Exception {
		// Text i goes to paket(i + 1).xml and is picked with button i, so field i gets file i + 1.
		for (int i = 0; i < pakets.length; i++) {
			if (pakets[i] != null) {
				File file = new File(folder, "paket" + (i + 1) + ".xml");
				Files.write(file.toPath(), pakets[i].getBytes(StandardCharsets.UTF_8));
				Gui.press(buttons.get(i));
				Gui.choose(Gui.chooser(), file);
			}
		}
	}

}
