package mergeXml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Lets the user choose an XML file and puts its absolute path into the given read-only field. On
 * cancel the field keeps what it had.
 */
public class OpenAction implements ActionListener {

	private JTextField input;

	public OpenAction(JTextField input) {
		this.input = input;
	}

	public void actionPerformed(ActionEvent e) {

		JFileChooser jFileChooser = new JFileChooser();
		jFileChooser.setFileFilter(new FileNameExtensionFilter("XML","xml"));

		if (jFileChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
			input.setText(jFileChooser.getSelectedFile().getAbsolutePath());
		}
	}

}
