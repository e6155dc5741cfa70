/*
 * Starts the program through Gui and checks the window title and its controls: two read-only path
 * fields and three buttons, found in content-pane order.
 */
package mergeXml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class MergeXmlTest {

	@Test
	void startShowsWindowWithBothInputsAndSaveButton() throws Exception {
		MergeXml window = Gui.start();
		try {
			assertEquals("NIJZ - eSZBO združi XML 0.9", window.getTitle());

			// Gui.all walks the components depth first in their container order, so indexes 0 and
			// 1 are the fields as laid out.
			List<JTextField> fields = Gui.all(window.getContentPane(), JTextField.class);
			assertEquals(2, fields.size());
			assertFalse(fields.get(0).isEditable());
			assertFalse(fields.get(1).isEditable());

			List<JButton> buttons = Gui.all(window.getContentPane(), JButton.class);
			assertEquals(3, buttons.size());
			assertEquals("Izberi", buttons.get(0).getText());
			assertEquals("Izberi", buttons.get(1).getText());
			assertEquals("Shrani združeno XML datoteko", buttons.get(2).getText());
		} finally {
			// Gui.start returns any MergeXml frame still showing, so disposing here keeps a later
			// test from getting this window.
			window.dispose();
		}
	}

}
