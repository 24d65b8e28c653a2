package boris.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Base of the console's dialogs, with a panel of OK and Cancel buttons. OK closes the dialog only
 * when okClick accepts what was entered; Cancel closes it.
 */
public abstract class Dlg extends JDialog {
	public static final long serialVersionUID = 42L;

	final MasMonitor controller;
	/**
	 * Filled here, but each subclass places it in its own layout.
	 */
	final JPanel pnlOkCancel = new JPanel();

	public Dlg(MasMonitor controller) {
		// The console owns the dialog, which stays above it.
		super(controller);
		this.controller = controller;
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// okClick decides whether the dialog may close.
				if (okClick())
					dispose();
			}
		});
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				dispose();
			}
		});
		pnlOkCancel.add(okButton);
		pnlOkCancel.add(cancelButton);
	}

	/**
	 * Sizes the dialog and places it over the console, once a subclass has added its parts.
	 */
	protected void initialise() {
		// pack sizes to the components present, so subclasses call this after adding theirs.
		pack();
		setLocationRelativeTo(controller);
	}

	/**
	 * Acts on what was entered; false keeps the dialog open.
	 */
	public abstract boolean okClick();
}
