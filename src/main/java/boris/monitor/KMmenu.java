/*
 * Builds the monitor's menu bar with File, Agents, Portals, MAS, View and Help menus. Each item
 * either calls a method on the MasMonitor controller directly or opens a dialog, and that dialog
 * then calls back into the controller. Every item except Pause gets a mnemonic and an Alt-key
 * accelerator. The Pause check item keeps its own flag so that it alternates between pauseAgent
 * and unPauseAgent.
 */
package boris.monitor;

import boris.kernel.Agent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**************************************************************************
 * 
 * KMmenu - The main menu panel
 * <br>
 * This class can be used to build the toppanel for a BorisOS KMmonitor.
 * The menu bar put onto a JFrame has a set of operations of the MasMonitor
 * available to the user. <p>
 * 
 ***************************************************************************/

public class KMmenu extends JMenuBar {

	public static final long serialVersionUID = 42L;
	static Agent KMMenu;
	/**
	 * Final reference to the monitor whose methods the items call. It is the same object as the
	 * constructor argument parentframe, which the dialog-opening listeners use instead.
	 */
	final MasMonitor controller;
	
	/**
	 * Kmmenu - creates a basic set of menu items
	 * @param parentframe provides access to the
	 * parent frames methods.
	 */
	public KMmenu(final MasMonitor parentframe){
		// Assigned before any listener is built; the listeners read this field when an item is
		// chosen.
		controller = parentframe;
		//File menu - For opening files and exiting
		JMenu FileMenu = new JMenu("File");
		// Mnemonics give keyboard navigation through the open menus, while accelerators fire an
		// item directly with Alt plus its key.
		FileMenu.setMnemonic(KeyEvent.VK_F);
		
		JMenuItem itemOpen = new JMenuItem("Open", KeyEvent.VK_O);
		itemOpen.setAccelerator(KeyStroke.getKeyStroke(
			        KeyEvent.VK_O, ActionEvent.ALT_MASK));
		// Open, Save Full Set, Save View, Print and Exit each delegate to a single controller
		// method that takes no argument.
		itemOpen.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				controller.openLogWindow();
			}
		});
		JMenuItem saveFull = new JMenuItem("Save Full Set", KeyEvent.VK_S);
		saveFull.setAccelerator(KeyStroke.getKeyStroke(
			        KeyEvent.VK_S, ActionEvent.ALT_MASK));
		saveFull.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				controller.saveScenario();
			}
		});
		JMenuItem saveView = new JMenuItem("Save View", KeyEvent.VK_V);
		saveView.setAccelerator(KeyStroke.getKeyStroke(
			        KeyEvent.VK_V, ActionEvent.ALT_MASK));
		saveView.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				controller.saveView();
			}
		});
		JMenuItem print = new JMenuItem("Print", KeyEvent.VK_P);
		print.setAccelerator(KeyStroke.getKeyStroke(
			        KeyEvent.VK_P, ActionEvent.ALT_MASK));
		print.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				controller.printView();
			}
		});
		JMenuItem itemExit = new JMenuItem("Exit", KeyEvent.VK_X);
		itemExit.setAccelerator(KeyStroke.getKeyStroke(
			        KeyEvent.VK_X, ActionEvent.ALT_MASK));
		itemExit.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				controller.exit();
			}
		});
		// Separators split the File menu into three groups: open and save, then print, then exit.
		FileMenu.add(itemOpen);
		FileMenu.add(saveFull);
		FileMenu.add(saveView);
		FileMenu.addSeparator();
		FileMenu.add(print);
		FileMenu.addSeparator();
		FileMenu.add(itemExit);
		
		
		//Agents Menu - For start, de-register, edit and debug options.
		JMenu AgentsMenu = new JMenu("Agents");
		JMenuItem AgentStartUp = new JMenuItem("Start Up (same VM)", KeyEvent.VK_A);
		AgentStartUp.setAccelerator(KeyStroke.getKeyStroke(
			        KeyEvent.VK_A, ActionEvent.ALT_MASK));
		// A new dialog is built on each click, so its portal menu reflects controller.portalList
		// at that moment. Calling pack after setVisible sizes the dialog to its contents.
		AgentStartUp.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				DlgStartAgent startAgent = new DlgStartAgent(parentframe);
				startAgent.setVisible(true);
				startAgent.pack();
			}
		});
		JMenuItem deregister = new JMenuItem("De-register", KeyEvent.VK_C);
		deregister.setAccelerator(KeyStroke.getKeyStroke(
			        KeyEvent.VK_C, ActionEvent.ALT_MASK));
		deregister.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				controller.endAgent();
			}
		});
		// De-register is disabled at construction, and nothing in this class enables it.
		deregister.setEnabled(false);
		JMenuItem editAgent = new JMenuItem("Edit", KeyEvent.VK_D);
		editAgent.setAccelerator(KeyStroke.getKeyStroke(
			        KeyEvent.VK_D, ActionEvent.ALT_MASK));
		editAgent.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				controller.editAgent();
			}
		});
		JMenuItem setEditor = new JMenuItem("Set Editor", KeyEvent.VK_I);
		setEditor.setAccelerator(KeyStroke.getKeyStroke(
			        KeyEvent.VK_I, ActionEvent.ALT_MASK));
		setEditor.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				controller.setEditor();
			}
		});
		JMenuItem properties = new JMenuItem("Properties", KeyEvent.VK_R);
		properties.setAccelerator(KeyStroke.getKeyStroke(
			        KeyEvent.VK_R, ActionEvent.ALT_MASK));
		// The Properties handler performs no action, and the item is disabled just below.
		properties.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
			}
		});
		properties.setEnabled(false);
		JMenuItem runDebugAgent = new JMenuItem("Run debug agent", KeyEvent.VK_G);
		runDebugAgent.setAccelerator(KeyStroke.getKeyStroke(
			        KeyEvent.VK_G, ActionEvent.ALT_MASK));
		runDebugAgent.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Opens the debug-agent dialog, which requires an agent name and a portal before
				// it calls reqDebugAgent.
				DlgStartDebug startDebug = new DlgStartDebug(parentframe);
				startDebug.setVisible(true);
				startDebug.pack();
			}
		});
		AgentsMenu.add(AgentStartUp);
		AgentsMenu.add(deregister);
		AgentsMenu.add(editAgent);
		AgentsMenu.add(setEditor);
		AgentsMenu.add(properties);
		AgentsMenu.add(runDebugAgent);

		
		//Portals Menu
		JMenu PortalsMenu = new JMenu("Portals");
		JMenuItem createPortal = new JMenuItem("Create New (same VM)", KeyEvent.VK_C);
		createPortal.setAccelerator(KeyStroke.getKeyStroke(
			        KeyEvent.VK_C, ActionEvent.ALT_MASK));
		createPortal.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Portal creation is left to DlgNewPortal, which receives the monitor to act on.
				DlgNewPortal newPortalDialog = new DlgNewPortal(parentframe);
				newPortalDialog.setVisible(true);
				newPortalDialog.pack();
			}
		});
		PortalsMenu.add(createPortal);

		
		//MAS Menu
		JMenu MASMenu = new JMenu("MAS");
		JMenuItem specifyHolon = new JMenuItem("Specify Holon", KeyEvent.VK_B);
		specifyHolon.setAccelerator(KeyStroke.getKeyStroke(
			        KeyEvent.VK_B, ActionEvent.ALT_MASK));
		specifyHolon.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Specify Holon opens DlgNewHolon. Startup Holon below opens DlgStartHolon, which
				// reads a configuration file and passes its lines to startMas.
				DlgNewHolon newFileDialog = new DlgNewHolon(controller);
				newFileDialog.setVisible(true);
				newFileDialog.pack();
			}
		});
		MASMenu.add(specifyHolon);
		JMenuItem startHolon = new JMenuItem("Startup Holon", KeyEvent.VK_M);
		startHolon.setAccelerator(
				KeyStroke.getKeyStroke(
			        KeyEvent.VK_M, ActionEvent.ALT_MASK));
		startHolon.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				DlgStartHolon dialog = new DlgStartHolon(parentframe);
				dialog.setVisible(true);
				dialog.pack();
			}
		});
		MASMenu.add(startHolon);		
		
		
		//View Menu
		JMenu ViewMenu = new JMenu("View");
		// Router Control, Live MAS and Error Log only ask the controller to show the matching
		// panel.
		JMenuItem itemRouter = new JMenuItem("Router Control", KeyEvent.VK_U);
		itemRouter.setAccelerator(KeyStroke.getKeyStroke(
			        KeyEvent.VK_U, ActionEvent.ALT_MASK));
		itemRouter.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				controller.showRouterPanel();
			}
		});
		JMenuItem itemLiveMas = new JMenuItem("Live MAS", KeyEvent.VK_L);
		itemLiveMas.setAccelerator(KeyStroke.getKeyStroke(
			        KeyEvent.VK_L, ActionEvent.ALT_MASK));
		itemLiveMas.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				controller.showActiveMsgs();
			}
		});
		// The item starts unchecked, which matches the listener's initial pause flag of false.
		final JCheckBoxMenuItem Pause = new JCheckBoxMenuItem("Pause", false);
		Pause.addItemListener(new ItemListener() {
			// The flag is flipped on every item event. A check-box item sends one event per
			// toggle, so the flag follows the check mark and the calls alternate between
			// pauseAgent and unPauseAgent.
			boolean pause = false;
			public void itemStateChanged( ItemEvent e ){
				if (pause) {
					pause = false;
					controller.unPauseAgent();
				}
				else {
					pause = true;
					controller.pauseAgent();
				}
			}
		});
		JMenuItem errors = new  JMenuItem("Error Log", KeyEvent.VK_E);
		errors.setAccelerator(KeyStroke.getKeyStroke(
		        KeyEvent.VK_E, ActionEvent.ALT_MASK));
		errors.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				controller.showErrorPanel();
			}
		});
		ViewMenu.add(itemRouter);
		ViewMenu.add(itemLiveMas);
		ViewMenu.add(Pause);
		ViewMenu.addSeparator();
		ViewMenu.add(errors);
		
		
		//Help Menu
		JMenu HelpMenu = new JMenu("Help");
		// Monitor Help has no listener and is disabled.
		JMenuItem itemHelp = new JMenuItem("Monitor Help", KeyEvent.VK_H);
		itemHelp.setAccelerator(KeyStroke.getKeyStroke(
			        KeyEvent.VK_H, ActionEvent.ALT_MASK));
		HelpMenu.add(itemHelp);
		itemHelp.setEnabled(false);
		JMenuItem itemAbout = new JMenuItem("About Monitor", KeyEvent.VK_T);
		itemAbout.setAccelerator(KeyStroke.getKeyStroke(
			        KeyEvent.VK_T, ActionEvent.ALT_MASK));
		itemAbout.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				controller.showInformtion();
			}
		});
		HelpMenu.add(itemAbout);
		
		// The menus appear from left to right in the order they are added here.
		add(FileMenu);
		add(AgentsMenu);
		add(PortalsMenu);
		add(MASMenu);
		add(ViewMenu);
		add(HelpMenu);
		
	}

}
