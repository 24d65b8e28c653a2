/*
 * Loads a holon configuration file into an editable text area and, on OK, passes the area's lines
 * to controller.startMas. Each open appends to whatever text is already in the area, and the user
 * can edit the text before confirming.
 */
package boris.monitor;

import boris.utils.FileUtils;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DlgStartHolon extends Dlg {
	
	FileUtils utils;
	
	/**
	 * Holds the text that okClick later splits into lines. It is editable, so entries can be added
	 * or removed by hand.
	 */
	final JTextArea masList;

	public DlgStartHolon(final MasMonitor controller){
		super(controller);
		setTitle("Open holon file");
		
		this.utils =  MasMonitor.fileutils;
		final DlgStartHolon thisDialog = this;
		masList = new JTextArea(10,30);
		masList.setEditable(true);
		JScrollPane listScroller = new JScrollPane(masList);
		JButton openFileButton = new JButton("Open...");
		openFileButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				File filename = utils.selectFile( thisDialog );
				BufferedReader fr;
				// now open the file
				if (filename != null){
					try{
						fr = new BufferedReader(new FileReader(filename));							
						// The header, and then each file line after a newline, are appended. A
						// file with lines a and b therefore yields the text "Configuration List
						// \n\na\nb".
						masList.append("Configuration List \n");
						String line;
						while ((line = fr.readLine()) != null ) {
							masList.append("\n");
							masList.append(line);
						}
						fr.close ();
					} catch (IOException ex) {
						System.out.println("[DlgMasStart.java]: " + ex);
					}
				}
			}
		});
		
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(openFileButton);
		JPanel listPanel = new JPanel();
		listPanel.add(listScroller);
		JPanel panel1 = new JPanel();
		panel1.setLayout(new BoxLayout(panel1, BoxLayout.PAGE_AXIS));
		panel1.add(buttonPanel);
		panel1.add(listPanel);
		
		setFont(new Font("SansSerif",Font.PLAIN,14));
		setLayout(new BorderLayout());
		
		add(panel1, BorderLayout.CENTER);
		add( pnlOkCancel, BorderLayout.SOUTH );
		
		
		
		
		initialise();
		
	}
	

	public boolean okClick()
	{		
		
		// Every line is passed on, including the header. The example text splits into
		// "Configuration List ", "", "a" and "b", and split drops any trailing empty strings.
		String[] pathName = masList.getText().split("\n");
		
		controller.startMas(pathName);
		return( true );
	}

}
