/*
 * Collects an agent file path, an optional command line and a portal, then asks the MasMonitor
 * controller to start the agent in that portal. The portal menu lists the names in
 * controller.portalList, followed by a "create new" entry. Picking that entry reveals a name
 * field, and okClick creates the named portal before it issues the request. An empty new-portal
 * name is rejected with red warning labels. The OK/Cancel panel and initialise come from the
 * parent Dlg.
 */
package boris.monitor;

import boris.utils.FileUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/******
 * 
 * Dialog for starting an agent from a selected file. The user picks
 * the file, an optional command line and one of the available portals
 * from a menu.
 * 
 * The final option is to create a new named portal.  
 *
 *****/
public class DlgStartAgent extends Dlg {

	/**
	 * Shared file helper taken from MasMonitor.fileutils; the Select button uses it to pick the
	 * agent file.
	 */
	FileUtils utils;
	JTextField txtPName;
	/**
	 * Both fields are final because the anonymous listener below reads fileField. The text of
	 * cmdField is passed to reqNewAgent only when it is not empty.
	 */
	final JTextField fileField, cmdField;
	final JComboBox cmbPortal;

	JLabel lblWarn1, lblWarn2;
	
	public DlgStartAgent(final MasMonitor controller){
		super(controller);
		System.out.println("======================");
		setTitle("Select Agent File to Start Up");
		this.utils =  MasMonitor.fileutils;
		JLabel lblfile = new JLabel("File Name:");
		fileField = new JTextField(20);
		JButton selectFileButton = new JButton("Select...");
		selectFileButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				File filename = utils.selectFile( controller );
				if (filename != null)
					fileField.setText(filename.getPath());
			}
		});
		JLabel lblPortal = new JLabel("Portal:     ");
		final JLabel lblPName = new JLabel("Name: ");
		txtPName = new JTextField(10);
		lblPName.setVisible(false);
		txtPName.setVisible(false);
		// With no portals yet, "create new" is the only item and so the initial selection, so the
		// name field must start visible. The item listener never sees that first choice because
		// setSelectedIndex runs before the listener is attached.
		String[] pnames = controller.portalList.keySet().toArray(new String[0]);
		if ( pnames.length < 1 ){
			lblPName.setVisible(true);
			txtPName.setVisible(true);
		}
		cmbPortal = new JComboBox<String>(pnames);
		// This label text is compared in the item listener and in okClick, so all three strings
		// must stay identical.
		cmbPortal.addItem("create new");
		cmbPortal.setSelectedIndex(0);
		// JComboBox sends an event for the deselected item and then one for the newly selected
		// item, so the last event decides the outcome. Choosing "create new" shows the name field;
		// choosing a portal hides it.
		cmbPortal.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if ( e.getItem().equals("create new")){
					lblPName.setVisible(true);
					txtPName.setVisible(true);
				}
				else {					
					lblPName.setVisible(false);
					txtPName.setVisible(false);
				}
			}
		});
		// These warning markers start hidden; okClick shows both when a new portal is requested
		// without a name.
		lblWarn1 = new JLabel("*");
		lblWarn1.setForeground(Color.red);
		lblWarn1.setVisible(false);
		lblWarn2 = new JLabel("Enter new portal name");
		lblWarn2.setForeground(Color.red);
		lblWarn2.setVisible(false);

		JLabel lblCmd = new JLabel("Cmd Line: ");
		cmdField = new JTextField(20);
		
		setFont(new Font("SansSerif",Font.PLAIN,14));
		setLayout(new BorderLayout());
		
		JPanel pnlPortal = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlPortal.add(lblPortal);
		pnlPortal.add(cmbPortal);
		pnlPortal.add(lblPName); pnlPortal.add(txtPName);
		pnlPortal.add(lblWarn1);
		JPanel filePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		filePanel.add(lblfile);
		filePanel.add(fileField);
		filePanel.add(selectFileButton);
		JPanel cmdPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		cmdPanel.add(lblCmd);
		cmdPanel.add(cmdField);
		JPanel warnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		warnPanel.add(lblWarn2);

		JPanel pnlMain = new JPanel();
		pnlMain.setLayout( new BoxLayout(pnlMain, BoxLayout.Y_AXIS) );
		pnlMain.add(pnlPortal);
		// Empty panel used as a spacer between the portal row and the file row.
		pnlMain.add(new JPanel());
		pnlMain.add(filePanel);
		pnlMain.add(cmdPanel);
		pnlMain.add(warnPanel);
		pnlMain.add( pnlOkCancel);
		add(pnlMain);
		
		initialise();		
	}
	

	/**
	 * Returns false, with the warnings shown, when "create new" is chosen but no name was typed.
	 * Otherwise it creates the portal if needed, looks the portal up in portalList by name,
	 * requests the agent and returns true.
	 */
	public boolean okClick()
	{
		String path, agent_name, pname;
		path = fileField.getText();
		pname = cmbPortal.getSelectedItem().toString();
		if (pname.equals("create new")){
			pname = txtPName.getText();
			if ( pname.equals("") ){
				lblWarn1.setVisible(true);
				lblWarn2.setVisible(true);
				// Repacks so the labels just made visible get room in the layout.
				pack();
				return false;
			}
			else
				controller.newPortal(pname);
		}
		// An empty command line selects the two-argument request; any other text is passed as the
		// third argument.
		if ( cmdField.getText().equals("") )
			controller.reqNewAgent(path, controller.portalList.get(pname) );
		else {
			agent_name = cmdField.getText();
			controller.reqNewAgent(path, controller.portalList.get(pname), agent_name);
		}
		return( true );
	}

}
