/*
 * Builds a fixed-layout Swing window with two input rows and a centred save button. Each row has a
 * label, a read-only text field and a choose button that gets an OpenAction bound to that row's
 * field. The save button gets a SaveAction holding both fields, so the merge reads the paths only
 * when it is clicked. main builds the window on the event dispatch thread. The constructor sets up
 * the frame, adds the rows and the save button, and shows the window last.
 */
package mergeXml;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class MergeXml extends JFrame {

	private static final long serialVersionUID = 3354418051202704873L;

	/**
	 * Column x positions: labels sit at 50, text fields at 170 and choose buttons at 675. A
	 * 500-wide field therefore ends at 670, leaving a 5-pixel gap before its button.
	 */
	private int marginLeft1 = 50;
	private int marginLeft2 = marginLeft1 + 120;
	private int marginLeft3 = marginLeft2 + 505;

	/**
	 * Row y positions: the first input row sits at 50, the second at 75 and the save button row at
	 * 110.
	 */
	private int marginTop1 = 50;
	private int marginTop2 = marginTop1 + 25;
	private int marginTop3 = marginTop2 + 35;

	private int labelWidth = 200;
	private int lineHeight = 20;
	private int fieldWidth = 500;
	private int buttonWidth = 100;
	private int windowWidth = 850;
	private int windowHeight = 250;

	private int saveButtonWidth = 250;
	private int saveButtonLineHeight = lineHeight + 2;

	public static void main(String[] args) {
		// Construction is queued on the event dispatch thread because Swing components must be
		// created and used there.
		SwingUtilities.invokeLater(MergeXml::new);
	}

	public MergeXml() {
	    initJFrame();

	    JTextField jTextField1 = addXmlInput1();
	    JTextField jTextField2 = addXmlInput2();

		addSaveButton(jTextField1, jTextField2);

	    // The window is made visible only after every component has been added, so it never
	    // appears half-built.
	    finalizeJFrame();
	}

	private void initJFrame() {
		InputStream imgStream = MergeXml.class.getResourceAsStream("/images/favicon.png");
	    try {
			BufferedImage myImg = ImageIO.read(imgStream);
			setIconImage(myImg);
		} catch (IOException e) {
			e.printStackTrace();
		}

	    setTitle("NIJZ - eSZBO združi XML 0.9");
	    setSize(windowWidth,windowHeight);
	    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	    // With a null layout, each component's position and size come only from its setBounds
	    // call. A component added without bounds stays zero-sized and cannot be seen.
	    setLayout(null);
	    setLocationRelativeTo(null);
	}

	private void finalizeJFrame() {
	    setVisible(true);
	}

	private JButton addSaveButton(JTextField jTextField1, JTextField jTextField2) {

	    JButton merge = new JButton("Shrani združeno XML datoteko");
	    // The button is centred horizontally: (850 - 250) / 2 = 300.
	    merge.setBounds(
	    		(windowWidth - saveButtonWidth)/2,
	    		marginTop3,
	    		saveButtonWidth,
	    		saveButtonLineHeight);

	    // The listener keeps references to both fields rather than their text, so it sees whatever
	    // paths are present at click time.
	    merge.addActionListener(new SaveAction(this, jTextField1, jTextField2));
	    getContentPane().add(merge);
	    return merge;
	}

	private JTextField addXmlInput1() {
	    addLabel1();
	    JTextField jTextField = addTextField1();
	    addJButton1(jTextField);
	    return jTextField;
	}

	private JTextField addXmlInput2() {
	    addLabel2();
	    JTextField jTextField = addTextField2();
	    addJButton2(jTextField);
	    return jTextField;
	}

	private JLabel addLabel1() {
	    JLabel jLabel = new JLabel("XML datoteka 1");
	    jLabel.setBounds(marginLeft1, marginTop1, labelWidth, lineHeight);
	    getContentPane().add(jLabel);
	    return jLabel;
	}

	private JLabel addLabel2() {
	    JLabel jLabel = new JLabel("XML datoteka 2");
	    jLabel.setBounds(marginLeft1, marginTop2, labelWidth, lineHeight);
	    getContentPane().add(jLabel);
	    return jLabel;
	}

	private JTextField addTextField1() {
	    JTextField field = new JTextField();
	    field.setBounds(marginLeft2, marginTop1, fieldWidth, lineHeight);
	    // The field cannot be typed into; it is handed to the OpenAction of the button beside it.
	    field.setEditable(false);
	    getContentPane().add(field);
	    return field;
	}

	private JTextField addTextField2() {
	    JTextField field = new JTextField();
	    field.setBounds(marginLeft2, marginTop2, fieldWidth, lineHeight);
	    field.setEditable(false);
	    getContentPane().add(field);
	    return field;
	}

	private JButton addJButton1(JTextField jTextField) {

	    JButton jButton = new JButton("Izberi");
	    jButton.setBounds(marginLeft3, marginTop1, buttonWidth, lineHeight);

	    jButton.addActionListener(new OpenAction(jTextField));
	    getContentPane().add(jButton);

	    return jButton;
	}

	private JButton addJButton2(JTextField jTextField) {

	    JButton jButton = new JButton("Izberi");
	    jButton.setBounds(marginLeft3, marginTop2, buttonWidth, lineHeight);

	    jButton.addActionListener(new OpenAction(jTextField));
	    getContentPane().add(jButton);

	    return jButton;
	}

}
