/*
 * Asks for a debug agent name and a portal, then has the MasMonitor controller start a debug agent
 * in that portal. The portal menu is built the same way as in the agent-start dialog: existing
 * portal names plus a "create new" entry that reveals a name field. okClick checks the agent name
 * first, then the portal name. It shows red warnings and returns false at the first empty one.
 */
package boris.monitor;

import boris.kernel.Portal;
import boris.utils.FileUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/******
 * 
 * Dialog for starting the debuging agent. It features a menu of available portals, or 
 * allows the user to create a new, named, portal.
 *
 *****/
public class DlgStartDebug extends Dlg {
	
	FileUtils utils;
	JTextField txtPName;
	final JTextField agentNameField;
	final JComboBox cmbPortal;

	JLabel lblWarn1, lblWarn2, lblWarn3, lblWarn4;
	
	public DlgStartDebug(final MasMonitor controller){
		super(controller);
		setTitle("Start DebugAgent");
		utils =  MasMonitor.fileutils;
		JLabel lblAgent = new JLabel("Debug Agent Name:");
		agentNameField = new JTextField(15);
		JLabel lblPortal = new JLabel("Portal:     ");
		final JLabel lblPName = new JLabel("Name: ");
		txtPName = new JTextField(10);
		lblPName.setVisible(false);
		txtPName.setVisible(false);
		// When no portals exist, "create new" is selected from the start. setSelectedIndex also
		// runs before the listener is attached, so the visibility has to be set here by hand.
		String[] pnames = controller.portalList.keySet().toArray(new String[0]);
		if ( pnames.length < 1 ){
			lblPName.setVisible(true);
			txtPName.setVisible(true);
		}
		cmbPortal = new JComboBox<String>(pnames);
		cmbPortal.addItem("create new");
		cmbPortal.setSelectedIndex(0);
		cmbPortal.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if ( e.getItem().equals("create new")){
					lblPName.setVisible(true);
					txtPName.setVisible(true);
					// Repacks so the newly shown name field fits; hiding the field does not shrink
					// the dialog.
					pack();
				}
				else {					
					lblPName.setVisible(false);
					txtPName.setVisible(false);
				}
			}
		});
		// There are two warning pairs: lblWarn1 and lblWarn2 flag a missing portal name, and
		// lblWarn3 and lblWarn4 flag a missing agent name. All four stay hidden until okClick
		// needs them.
		lblWarn1 = new JLabel("*");
		lblWarn1.setForeground(Color.red);
		lblWarn1.setVisible(false);
		lblWarn2 = new JLabel("Enter new portal name");
		lblWarn2.setForeground(Color.red);
		lblWarn2.setVisible(false);
		lblWarn3 = new JLabel("*");
		lblWarn3.setForeground(Color.red);
		lblWarn3.setVisible(false);
		lblWarn4 = new JLabel("Enter name for Debug Agent");
		lblWarn4.setForeground(Color.red);
		lblWarn4.setVisible(false);
		
		setFont(new Font("SansSerif",Font.PLAIN,14));
		setLayout(new BorderLayout());
		JPanel pnlPortal = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlPortal.add(lblPortal);
		pnlPortal.add(cmbPortal);
		pnlPortal.add(lblPName); pnlPortal.add(txtPName);
		pnlPortal.add(lblWarn1);
		JPanel agentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		agentPanel.add(lblAgent);
		agentPanel.add(agentNameField);
		agentPanel.add(lblWarn3);
		JPanel warnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		warnPanel.add(lblWarn2);
		warnPanel.add(lblWarn4);
		
		JPanel pnlMain = new JPanel();
		pnlMain.setLayout( new BoxLayout(pnlMain, BoxLayout.Y_AXIS) );
		pnlMain.add(pnlPortal);
		pnlMain.add(agentPanel);
		pnlMain.add(warnPanel);
		pnlMain.add( pnlOkCancel);
		add(pnlMain);
		
		initialise();		
	}
	

	/**
	 * The checks run in order, agent name first and then the portal choice, so with both fields
	 * empty only the agent-name warning appears on the first click. For "create new" the portal is
	 * the return value of newPortal; otherwise it is looked up by name in portalList.
	 */
	public boolean okClick()
	{
		String agent_name, pname;
		agent_name = agentNameField.getText();
		if ( agent_name.equals("") ){
			lblWarn3.setVisible(true);
			lblWarn4.setVisible(true);
			pack();
			return false;
		}
		pname = cmbPortal.getSelectedItem().toString();
		Portal p = null;
		if (pname.equals("create new")){
			pname = txtPName.getText();
			if ( pname.equals("") ){
				lblWarn1.setVisible(true);
				lblWarn2.setVisible(true);
				pack();
				return false;
			}
			else
				p = controller.newPortal(pname);
		}
		else
			p = controller.portalList.get(pname);
		// A null portal skips the request, but the method still returns true.
		if ( p != null )
			controller.reqDebugAgent(agent_name, p);
		return( true );
	}

}
