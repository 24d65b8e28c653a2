/*
 * Asks for a portal name; OK with an empty field shows a red warning and keeps the dialog open,
 * otherwise it hands the name to the console's newPortal.
 */
package boris.monitor;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/******
 * 
 * Dialog for creating a new, named, portal on the advertising router.
 *
 *****/
public class DlgNewPortal extends Dlg {
	public static final long serialVersionUID = 42L;

	final JTextField txtPName;
	JLabel lblWarn;

	public DlgNewPortal(final MasMonitor controller){
		super(controller);
		setTitle("Create New Portal");
		txtPName = new JTextField(15);
		lblWarn = new JLabel("* Enter new portal name");
		lblWarn.setForeground(Color.red);
		// Hidden until OK is pressed with an empty name.
		lblWarn.setVisible(false);

		JPanel pnlPortal = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlPortal.add(new JLabel("Portal Name: "));
		pnlPortal.add(txtPName);
		JPanel pnlMain = new JPanel();
		pnlMain.setLayout( new BoxLayout(pnlMain, BoxLayout.Y_AXIS) );
		pnlMain.add(pnlPortal);
		pnlMain.add(lblWarn);
		pnlMain.add( pnlOkCancel);
		add(pnlMain);

		initialise();
	}

	public boolean okClick()
	{
		String pname = txtPName.getText();
		// Only an exactly empty name is refused; spaces alone pass.
		if ( pname.equals("") ){
			lblWarn.setVisible(true);
			// Resizes the dialog to make room for the label just shown.
			pack();
			return false;
		}
		controller.newPortal(pname);
		return( true );
	}
}
