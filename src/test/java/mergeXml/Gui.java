package mergeXml;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the program's window and its modal dialogs as a user would, with plain Swing calls.
 */
final class Gui {

	/** Starts the program through its own main and returns its window once it shows. */
	static MergeXml start() throws Exception {
		MergeXml.main(new String[0]);
		return await(() -> {
			for (Frame frame : Frame.getFrames()) {
				if (frame instanceof MergeXml && frame.isShowing()) {
					return (MergeXml) frame;
				}
			}
			return null;
		});
	}

	static <T extends Component> List<T> all(Container container, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				found.addAll(all((Container) component, type));
			}
		}
		return found;
	}

	/** Presses the button later on the event thread, where its modal dialogs then wait. */
	static void press(JButton button) {
		SwingUtilities.invokeLater(button::doClick);
	}

	static JFileChooser chooser() throws Exception {
		return await(() -> showing(JFileChooser.class));
	}

	/** Approves the chooser with the file, or cancels it when the file is null. */
	static void choose(JFileChooser chooser, File file) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			if (file == null) {
				chooser.cancelSelection();
			} else {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
	}

	/** Reads the showing message dialog's text and closes it with OK. */
	static String message() throws Exception {
		JOptionPane pane = await(() -> showing(JOptionPane.class));
		String message = String.valueOf(pane.getMessage());
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
		return message;
	}

	private static <T extends Component> T showing(Class<T> type) {
		for (Window window : Window.getWindows()) {
			List<T> found = all(window, type);
			if (window.isShowing() && found.isEmpty() == false) {
				return found.get(0);
			}
		}
		return null;
	}

	/** Asks on the event thread until the answer is not null, for ten seconds at most. */
	private static <T> T await(Callable<T> lookup) throws Exception {
		AtomicReference<T> found = new AtomicReference<>();
		for (int i = 0; i < 200; i++) {
			SwingUtilities.invokeAndWait(() -> {
				try {
					found.set(lookup.call());
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			if (found.get() != null) {
				return found.get();
			}
			Thread.sleep(50);
		}
		throw new AssertionError("nothing showed up");
	}

}
