/*
 * Checks that each Izberi button writes the chosen path only into its own field, and that
 * cancelling a later choice leaves the field as it was.
 */
package mergeXml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OpenActionTest {

	/**
	 * The files are never created here; the chooser only passes on the selected path.
	 */
	@TempDir
	File folder;

	@Test
	void eachIzberiFillsItsOwnFieldAndCancelKeepsIt() throws Exception {
		MergeXml window = Gui.start();
		try {
			List<JTextField> fields = Gui.all(window.getContentPane(), JTextField.class);
			List<JButton> buttons = Gui.all(window.getContentPane(), JButton.class);
			File file1 = new File(folder, "paket1.xml");
			File file2 = new File(folder, "paket2.xml");

			// Each press queues the click; Gui.chooser then waits for the modal chooser it opens,
			// so presses and choices must alternate.
			Gui.press(buttons.get(0));
			Gui.choose(Gui.chooser(), file1);
			Gui.press(buttons.get(1));
			Gui.choose(Gui.chooser(), file2);
			Gui.press(buttons.get(0));
			Gui.choose(Gui.chooser(), null);
			// Waiting for an empty task on the event thread lets the last click's handler return
			// before the fields are read.
			SwingUtilities.invokeAndWait(() -> { });

			assertEquals(file1.getAbsolutePath(), fields.get(0).getText());
			assertEquals(file2.getAbsolutePath(), fields.get(1).getText());
		} finally {
			window.dispose();
		}
	}

}
