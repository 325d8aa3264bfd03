/*
 * Preferences panel for the FIX connection settings (connection class name, host and port), plus a
 * button that loads them from a property file. Loading a file re-initialises the shared
 * PropertyFile instance from it, carries over the current FIX_MSG_CACHE value, copies the three
 * settings into the text fields and then calls ZConnection.getInstance().setProperties().
 * applyChanges writes whatever is in the three fields back into the PropertyFile properties.
 * cancelChanges and restoreDefaults do nothing.
 */
package com.brirador.utils.fix;

import com.brirador.neuron.gui.prefs.IPreferenceSetter;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.gui.LayoutUtilities;
import com.brirador.utils.properties.PropertyFile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FixConnectionOption extends JPanel implements IPreferenceSetter {

	private static final String FIX_CONNECTIION_CLASS_NAME = "FIX_CON_CLASSNAME";

	private static final String FIX_HOST = "FIX_HOST";

	private static final String FIX_PORT = "FIX_PORT";

	private JTextField fileTextField = new JTextField("please select a property file", 40);

	private JLabel connectionClassNameLabel = new JLabel(FIX_CONNECTIION_CLASS_NAME);

	private JLabel hostLabel = new JLabel(FIX_HOST);

	private JLabel portLabel = new JLabel(FIX_PORT);

	private JTextField classTextField = new JTextField("com.brirador.server.JavSocketFixConnection");

	private static InetAddress IA;
	/**
	 * The static block runs before any instance field initialiser, so IA has already been looked
	 * up here; if the lookup failed IA stays null and the host field starts empty.
	 */
	private JTextField hostField = new JTextField(IA != null ? IA.getHostAddress() : "");

	private JTextField portField = new JTextField("9890");

	private JFileChooser chooser = new JFileChooser(System.getProperty("user.dir"));

	private File file = null;

	static {
		try {
			IA = InetAddress.getLocalHost();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public FixConnectionOption() {
		getConnectOption();
	}

	public void cancelChanges() {
	}

	public void applyChanges() {
		String className = classTextField.getText();
		String host = hostField.getText();
		String port = portField.getText();
		Properties props = PropertyFile.getInstance().getProperties();
		// Values are stored exactly as typed, with no check of the port number or the class name.
		props.put(FIX_CONNECTIION_CLASS_NAME, className);
		props.put(FIX_HOST, host);
		props.put(FIX_PORT, port);
		// Re-initialises the shared PropertyFile with the edited properties.
		PropertyFile.getInstance().init(props);
	}

	public void restoreDefaults() {
	}

	public JPanel getPanel() {
		return this;
	}

	public String getPropertyFileName() {
		// Returns the placeholder text until a file has been loaded, and the file's absolute path
		// after that.
		return fileTextField.getText();
	}

	private void getConnectOption() {
		JButton fileLookUpButton = new JButton("PropertyFile");
		fileLookUpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				fileLookUpButton_action(ae);
			}
		});
		JPanel fixPanel = new JPanel();
		fixPanel.add(connectionClassNameLabel);
		fixPanel.add(classTextField);
		fixPanel.add(hostLabel);
		fixPanel.add(hostField);
		fixPanel.add(portLabel);
		fixPanel.add(portField);

		// The grid of 3 rows and 2 columns matches the six components added in label, field order,
		// so each row pairs a label with its field.
		LayoutUtilities.makeCompactGrid(fixPanel, 3, 2, 6, 6);
		add(fileTextField);
		add(fileLookUpButton);
		add(fixPanel);
	}

	/**
	 * Loads the connection settings from a chosen property file, keeping the current message cache option.
	 * @param ae
	 */
	public void fileLookUpButton_action(ActionEvent ae) {
		Properties oldProps, newProps;
		int state = chooser.showOpenDialog(this);
		// The selected file is stored even when the dialog is cancelled, but only an approved
		// choice is loaded.
		file = chooser.getSelectedFile();
		if (file != null && state == JFileChooser.APPROVE_OPTION) {
			try {
				// The old properties are read before the file is loaded, so the cache option kept
				// below comes from the settings in effect before the load.
				oldProps = PropertyFile.getInstance().getProperties();
				PropertyFile.getInstance().init(file.getAbsolutePath());
				newProps = PropertyFile.getInstance().getProperties();
				String cacheOption = oldProps.getProperty("FIX_MSG_CACHE");
				if (cacheOption != null) {
					newProps.put("FIX_MSG_CACHE", cacheOption);
				} else {
					// When no cache option was set before, any value from the file is removed, so
					// loading a file never changes this option.
					newProps.remove("FIX_MSG_CACHE");
				}

				String className = newProps.getProperty(FIX_CONNECTIION_CLASS_NAME);
				classTextField.setText(className);
				String host = newProps.getProperty(FIX_HOST);
				hostField.setText(host);
				String port = newProps.getProperty(FIX_PORT);
				portField.setText(port);
				// The merged properties are handed back to PropertyFile before
				// ZConnection.setProperties is called, so that call runs after the merge.
				PropertyFile.getInstance().init(newProps);
				ZConnection.getInstance().setProperties();
				fileTextField.setText(file.getAbsolutePath());

			} catch (IOException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, "Could not read property file: " + e.getMessage());
			}
		}
	}
}
