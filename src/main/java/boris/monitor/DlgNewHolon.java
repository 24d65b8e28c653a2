/*
 * Builds a holon file from a portal name and a read-only list of agent class paths, one per line,
 * that the Add Agent button fills from a file chooser. OK turns these into a "portal" line
 * followed by one "Application" line a path and hands them to fileutils.saveFile.
 */
package boris.monitor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/******
 * 
 * Dialog for writing a holon file: a portal name and the class files of the agents to start on
 * it, saved as the lines that MasMonitor.startMas reads.
 *
 *****/
public class DlgNewHolon extends Dlg {
	public static final long serialVersionUID = 42L;

	final JTextField txtPName;
	final JTextArea agentList;

	public DlgNewHolon(final MasMonitor controller){
		super(controller);
		setTitle("Specify Holon");
		final DlgNewHolon thisDialog = this;
		txtPName = new JTextField(10);
		agentList = new JTextArea(6,30);
		agentList.setEditable(false);
		JButton addAgentButton = new JButton("Add Agent...");
		addAgentButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// A cancelled choice gives null and adds nothing.
				File filename = MasMonitor.fileutils.selectFile(thisDialog);
				if (filename != null)
					agentList.append(filename.getPath() + "\n");
			}
		});

		JPanel pnlPortal = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlPortal.add(new JLabel("Portal Name: "));
		pnlPortal.add(txtPName);
		pnlPortal.add(addAgentButton);
		setLayout(new BorderLayout());
		add(pnlPortal, BorderLayout.NORTH);
		add(new JScrollPane(agentList), BorderLayout.CENTER);
		add( pnlOkCancel, BorderLayout.SOUTH );

		initialise();
	}

	public boolean okClick()
	{
		Vector<String> holon = new Vector<String>();
		holon.add("portal " + txtPName.getText());
		// Each path was added with a closing newline, so blank pieces are skipped;
		// "a.class\nb.class\n" gives two Application lines.
		for (String path : agentList.getText().split("\n"))
			if (!path.equals(""))
				holon.add("Application " + path);
		MasMonitor.fileutils.saveFile(this, holon);
		// OK always closes the dialog.
		return( true );
	}
}
