package boris.monitor;

import boris.kernel.Agent;
import boris.kernel.Defs;
import boris.kernel.MessageListener;
import boris.kernel.MsgId;
import boris.kernel.Portal;
import boris.utils.ExitDialog;
import boris.utils.FileUtils;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
* A graphical tool to monitor Boris agents.
*
*/

public class MasMonitor extends JFrame 
{	
	public static final long 
		serialVersionUID = 42;
		
	KMmenu menu;
	static JDesktopPane desktop;
	SplitWindow activeWindow; 
	Xr3aIF routerPanel;
	ErrorFrame errorframe;
	StatsIFrame stats;
	String routerName = "";								// name assigned to router by user
	Hashtable<String,Portal> portalList; 					// portals known to the monitor
	
	Portal kmPortal;  
	String kmPortalName = "MonitorPortal";
	Agent kmAgent;
	String kmAgentName = "kmAgent";
	
	String regyAgent = "km-registry";
	String msgsAgent = "km-msglog";
			
	private String sysOutFile = "MonitorError.txt";		// file for startup errors
	private static boolean splash = true;				// splash screen on start up
	static FileUtils fileutils;
 
	Portal masPortal;									// portal of multi-agent system	
	String masPortalName = "masPortal";
	BorisPortalToMonitorInterface BPAgent;				// 'agent' to receive messages from system under test 

public static void main(String[] args) 
{
	// The splash screen stays up at least 3000 ms measured from after it is shown, polled once a
	// second, so the actual wait rounds up to whole seconds.
	long start = new Date().getTime();
	if (splash)
	{
		SplashWindow.splash(Splasher.class.getResource("images/V-2(750).jpg"));
		start = new Date().getTime();
	}
	
	// The monitor is built on the Swing event thread while main keeps the splash alive; this
	// thread only sleeps and never touches the new frame.
	SwingUtilities.invokeLater(new Runnable() 
	{
          public void run() 
          {
        	  setDefaultLookAndFeelDecorated(true);
        	  new MasMonitor();
          }
      });
	
	if (splash)
	{
		long end = new Date().getTime();
		while (end - start < 3000)
		{
			try {Thread.sleep(1000);} catch (InterruptedException e) {}
			end = new Date().getTime();
		}
		SplashWindow.disposeSplash();
	}
}

/**
* Constructor when a multi-agent system portal exists 
*/
public MasMonitor(Portal masPortal) 
{
	// Runs the full no-portal setup first, so kmAgent and portalList exist before the system
	// portal is recorded and registered.
	this();
	this.masPortal = masPortal;
	portalList.put(masPortal.getName(), masPortal);
	// The registry is told about the system portal under its own name, the same key used in
	// portalList.
	kmAgent.sendMessage(regyAgent,"register " + this.masPortal.getName());
}

/**
* Constructor when no multi-agent system portal exists
*/

public MasMonitor() 
{	
	super();
	// Order matters here: portalList is created after setUpMAS, and only read when a message or
	// request arrives later.
	fileutils = new FileUtils();
	setUpFrame();	
	setUpMAS();
	portalList = new Hashtable<String,Portal>();
	menu = new KMmenu(this);
	setJMenuBar(menu);
	desktop = new JDesktopPane();
	add(desktop);
	setVisible(true);
	desktop.setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
	// The message window, error frame and stats frame all share kmPortal, so they see the same
	// monitor traffic.
	activeWindow = new SplitWindow(kmPortal,fileutils);
	activeWindow.setSize(750,400);
	activeWindow.setLoc(215);
	activeWindow.setVisible(true);
	errorframe = new ErrorFrame(kmPortal);
	errorframe.setSize(700,200);
	errorframe.setVisible(false);
	stats = new StatsIFrame(kmPortal);
	stats.setSize(500,200);
	stats.setVisible(false);
	desktop.add(activeWindow);
	desktop.add(errorframe);
	desktop.add(stats);
	// Blocks on a name dialog; the router name is then appended to the message window title, and
	// is null if the dialog was cancelled.
	setUpRouterIFrame();
	activeWindow.setTitle(activeWindow.getTitle() + " (" + routerName + ")");
	desktop.add(routerPanel);
	routerPanel.setSize(750,200);
	routerPanel.setVisible(true);
	routerPanel.moveToFront();
	// Created last, once kmPortal exists; newPortal hands it to every new portal as that portal's
	// monitor.
	BPAgent = new BorisPortalToMonitorInterface(kmPortal,kmAgentName);	
}

private void setUpFrame()
{
	super.setTitle("Boris Management Console");
	URL url = this.getClass().getResource("images/borisIcon.jpg");
	Image icon = new ImageIcon(url).getImage();
	setIconImage(icon);
	Toolkit theKit = Toolkit.getDefaultToolkit();
	Dimension wndSize = theKit.getScreenSize();
	int windowHeight = 700;							
	int windowWidth = 800;							
	// Centres the 800 x 700 frame; on a 1920 x 1080 screen left is 560 and top is 190.
	int left = wndSize.width / 2 - windowWidth / 2;
	int top = wndSize.height / 2 - windowHeight / 2;
	setBounds(left, top, windowWidth, windowHeight);
	// Closing is handled only by the ExitDialog listener, which asks before the monitor closes.
	setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	addWindowListener(new ExitDialog("Close the Monitor?", fileutils));
}

private void setUpMAS()
{	
	kmPortal  = new Portal(kmPortalName);
	kmAgent = new Agent(kmAgentName); 
	// Requests arrive as EOT-delimited mappings; the "monitor" key picks logging, registration or
	// deregistration, each forwarded to the matching km agent.
	kmAgent.addMessageListener(new MessageListener(){			// respond to requests from other portals
				public void messageReceived(String sender, String message, String mapping, MsgId id)
				{
					MonMsg msg = MonMsg.readMonMsg(mapping);
					// A mapping without a "monitor" key leaves this null, and the equals calls
					// below then throw.
					String monitor = msg.get("monitor");
	
					if (monitor.equals("message"))
					{
						kmAgent.sendMessage(msgsAgent,mapping);		// log message
					}
					if (monitor.equals("register"))					// add new portal to monitor
					{
						kmAgent.sendMessage(regyAgent,"register " + msg.get("holon") + " " + msg.get("name")); 
					}	
					if (monitor.equals("deregister"))
					{
						kmAgent.sendMessage(regyAgent,"deregister " + msg.get("holon") + " " + msg.get("name"));
					}
				}
	});		
	kmPortal.addAgent(kmAgent);	
}	

private void setUpRouterIFrame()
{
	try{
		routerName = JOptionPane.showInputDialog(MasMonitor.this
						,"Router Name:"
						,"Enter a name for the router"
						,JOptionPane.QUESTION_MESSAGE);
	}
	catch (HeadlessException e){System.out.println("MasMonitor.setUpRouterIFrame(): " + e);}
	// Router settings are passed as "key=value" strings, like command-line arguments.
	String[] args = {"name=" + routerName};
	routerPanel = new Xr3aIF(args);							
}

protected void loadBackgroundImage(){}
	
/**
* Current default port value for router
* @return the default port for the router
*/
public int getDefaultPort(){return routerPanel.defaultPort; }

public void pauseAgent(){activeWindow.pauseAgent();}

public void unPauseAgent(){activeWindow.unPauseAgent();} 

/**
* Creates a new portal and adds it to the list of portals connected to the agent grid.
* @param portalName the name of the new portal
* @return the new portal
*/
public Portal newPortal(String portalName)
{
	try 
	{
		int servicePort = 0;
		// A return of 0 means the router has no active service, so no portal is made.
		if ((servicePort = routerPanel.getAdvertising()) != 0)	// active service available, so create portal.
		{
			Portal newPortal = new Portal(portalName);
			newPortal.setDebugLevel(Defs.DEBUG_VERBOSE); 
			newPortal.connectToGrid(servicePort);
			// Waits until the grid connection is up before the portal gets a monitor or is
			// registered.
			newPortal.waitForConnection();	
			newPortal.setMonitor(BPAgent);
			portalList.put(portalName,newPortal);
			kmAgent.sendMessage(regyAgent,"register " + portalName);
			return newPortal;
		}
	  	else 
	  	{
	  		showError("The router is not advertising","Error creating portal");		
	  		return null;
	  	}
	} 
	catch (Exception e) 
	{
		e.printStackTrace();
		System.out.println("MasMonitor.newPortal: new portal failed");
		// Any failure while connecting returns null; callers such as startHolon then skip the
		// agents meant for that portal.
		return null;
	}
}
/**
* Loads and instantiates an agent.
* @param classFile name of class file of the new agent.
* @param portal the portal to which the agent will be attached.
*/
public void reqNewAgent(String classFile,Portal portal)
{		
	File clFile = new File(classFile);
	 // The class file's directory is added to the classpath and the file name, without extension,
	 // is loaded as the class name, so agents must be in the default package.
	 String cldir = clFile.getParent();                
	 String clname = FileUtils.removeExtension(clFile.getName());
           
	 try { ClassPathSetter.addFile(cldir);
	 	   sysout("classpath set to " + cldir);
	 	 }
	 catch(Exception e) 
	 	{ 
	 		System.out.println("Exception setting classpath: " + e);
			showError("Classpath failed",e.toString());
	 	}
               
	 try 
	 {
	   Class clagent = Class.forName(clname);
		   
	   try  
	   { 
		 // The constructor is looked up by portal's runtime class, so the agent needs a constructor
		 // taking exactly that class.
		 Class[] paramT = {portal.getClass()};
		 Constructor ac = clagent.getConstructor(paramT);
			   
		 try
		 {	 
			Object[] params = {portal};
			ac.newInstance(params);
		 } 
		 catch (Exception e){System.out.println("instantiating: " + e.toString());
		 	showError("Instantiation failed","Error starting agent");		 	
		 }
	 }
	 catch (Exception e) {System.out.println("get constructor " + e.toString());
	 	showError("Get constructor failed: check parameter list ","Error starting agent");
	 }
	}
	catch (Exception e) {System.out.println("create class " + e);
			showError(" Class creation failed: confirm location of class file",
					"Error starting agent");
	}
}	
	/**
	* Loads and instantiates an agent.
	* @param classFile name of class file of the new agent.
	* @param portal the portal to which the agent will be attached.
	*  @param commandLine any additional parameters as one string.
	*/
	public void reqNewAgent(String classFile,Portal portal,String commandLine)
	{
		File clFile = new File(classFile);
		String cldir = clFile.getParent();                      // directory of the class file
		String clname = FileUtils.removeExtension(clFile.getName());
		try 
		   { ClassPathSetter.addFile(cldir);
		     System.out.println("classpath set to "+ cldir);
		   }
		   catch(Exception e) 
		          { System.out.println("Exception setting classpath: "+ e); }
		
		try 
		   {
		    Class clagent = Class.forName(clname);
		    
		    try { 
		    	  // Needs a constructor taking (portal class, String); commandLine is passed whole, not
		    	  // split.
		    	  Class[] paramT = {portal.getClass(),commandLine.getClass()};
		    	  Constructor ac = clagent.getConstructor(paramT);
		    	  try{
		    		  Object[] params = {portal, commandLine};
		    		  ac.newInstance(params);
		    	  } catch (Exception e){System.out.println("instantiating: "+e);
		    	  showError("Instantiation failed","Error starting agent");
		    	  }
		    } catch (Exception e) {System.out.println("get constructor "+e);
		    	showError("Get constructor failed: check parameter list ","Error starting agent");
		    	}
		   }
		   catch (Exception e) {System.out.println("create class "+e);
		   	showError(" Class creation failed: confirm location of class file","Error starting agent");
		   	}
	  }

	
/**
* Creates a debugging agent for the named agent.
* @param agentName the agent to be debugged.
* @param portal the portal to which the debugging agent will be connected.
*/
public void reqDebugAgent(String agentName,Portal portal) 
	{
		String clname="boris.utils.DebugAgent";
		
		    try {    
			    Class clagent = Class.forName(clname);
			   
			    try { 
			    	  // The debug agent is built from (agent name, portal).
			    	  Class[] paramT = {agentName.getClass(), portal.getClass()};
			    	  Constructor ac = clagent.getConstructor(paramT);
			    	  try{
			    		  Object[] params = {agentName, portal};
			    		  ac.newInstance(params);
			    	  } catch (Exception e){System.out.println("instantiating: "+e);
			    	  		e.printStackTrace();
			    	  		showError("Instantiation failed","Error starting agent");
			    	  	}
			    } catch (Exception e) {System.out.println("get constructor "+e);
			    	showError("Agent constructor unavailable ","Error starting agent");
			    	}
		} catch (Exception e) {System.out.println("create class "+e);
    	showError(" Class creation failed","Error starting agent");
    	}
 }
	
/**
* Creates the portal named in the list and adds the listed agents to it.
*/		
private void startHolon(String[] agentList)
	{
		Portal portal = null;
		for (int i=0;i<agentList.length;i++)
		{
			// Each line is "portal name" or "<kind> path"; a line with one word throws out of
			// bounds and is reported as a format error.
			String[] word = agentList[i].split(" ");
			try
				{
					if (word[0].equals("portal"))	  // create new portal with parameter: String portalName
					{
						portal = newPortal(word[1]);     
					}
					else					 		  // not portal, so a new agent 
					{
						// Agent lines before any portal line, or after a failed portal, are
						// skipped.
						if (portal != null) reqNewAgent(word[1],portal);
					}	
				}
			catch (Exception e) 
				{System.out.println ("monitor.startHolon: syntax error in start up filelist"); 
						showError("Format error in file","Error starting Holon");}
			}	
	}
/**
* Splits a start-up list into one list per portal and starts each of them.
*/		
public void startMas(String[] holonList)
{	
	String name = "";
	Vector<String> holon = new Vector<String>();
	boolean firstTime = true;
	for (int i=0;i<holonList.length;i++)
	{
		// The == compare only catches the empty string literal; equal strings read in from files
		// are not skipped here.
		if (holonList[i] == "" || holonList[i] == null) continue;
		String[] word = holonList[i].split(" ");
		try
			{
				if (word[0].equals("portal"))	  // create new portal with parameter: String portalName
				{
					// Each later portal line closes the previous group and starts it; the final
					// group is started after the loop.
					if (firstTime)
					{
						 holon.add(holonList[i]);
						 firstTime = false;
					}
					else 
					{
						startHolon(holon.toArray(new String[0]));		// end of list for current portal
						holon = new Vector<String>();
						holon.add(holonList[i]);
					}
				}
				else if (word[0].equals("Application"))		// add agent to list
				{
					holon.add(holonList[i]);
				}
				else if (word[0].equals("Applet"))
				{
					System.out.println("Monitor: automatic startup of applets not possible");
				}
			}
		catch (Exception e) {}
	}
	startHolon(holon.toArray(new String[0]));
}

/**
* Launches the configured text editor, asking for one if none is set.
*/
public void editAgent()
{
	String editor = fileutils.getEditor();
	// An empty setting means no editor is configured; a cancelled choice gives null and nothing is
	// run.
	if (editor.equals("")) 
	{
		editor = setEditor();	 // no editor set, so ask for one
	}
	if (editor != null)
	{
		Runtime rt = Runtime.getRuntime();
		try 
		{
			rt.exec(new String[] {editor});		
		}
		catch (Exception e) 
		{ 
			showError("Selected file not executable","Error opening editor");
		}	
	  }
  }

/**
* Terminates the agent selected in the active window
*/
public void  endAgent ()
{
	String endAgent = activeWindow.getSelectedAgent();
	String portal = activeWindow.getPortal(endAgent);
	System.out.println("MasMonitor.endAgent: agentName: " + endAgent + " portal: " + portal);
	// Only an agent of a portal in portalList can be ended.
	if (portal != null && portalList.containsKey(portal)) portalList.get(portal).deregisterAgent(endAgent);
	else showError("Click on an agent of a portal started here","Alert");
}
								
 /**
* Sets the current text editor to use.
*/
public String setEditor()
{
	File fl = fileutils.selectEditor(this);
	if (fl != null) return fl.toString(); else return null;
 }


/**
* Displays the active message list.
*/
public void showActiveMsgs(){activeWindow.setVisible(true);activeWindow.moveToFront();}

/**
* Displays the  router status panel.
*/
public void showRouterPanel(){routerPanel.setVisible(true);routerPanel.moveToFront();}

public void showInformtion(){
JOptionPane.showInternalMessageDialog(desktop,"Boris Management Console Version 2.3" +
		" \nwww.mas-console.example","information",JOptionPane.INFORMATION_MESSAGE);
}

public void showErrorPanel(){errorframe.setVisible(true);errorframe.moveToFront();}

public void showStats(){stats.setVisible(true);stats.moveToFront();}

public void openLogWindow()
{
   File selectedFile = fileutils.openFile(this);
   if (selectedFile != null)
   {
	   SplitWindow logWindow = new SplitWindow(selectedFile, fileutils);
	   desktop.add(logWindow);
	   logWindow.setSize(700,400);
	   logWindow.moveToFront();
   }
}

public void printView()
{
	try {
			SplitWindow activeFrame = (SplitWindow)desktop.getSelectedFrame(); 
			if (activeFrame != null) activeFrame.printMsgTable();
			else showError("Click on the window to print","Alert");
		}
	catch (ClassCastException e) {showError("Click on the window to print","Alert");}
}

public void saveScenario()
{
	try { 
			SplitWindow activeFrame = (SplitWindow)desktop.getSelectedFrame();
			if (activeFrame != null) activeFrame.saveScenarioAll();
			else showError("Click on the window to save","Alert");
		  }
	catch (ClassCastException e) {showError("Click on the window to save","Alert");}
}
		

public void saveView()
{
	try {
			SplitWindow activeFrame = (SplitWindow)desktop.getSelectedFrame();
			if (activeFrame != null) activeFrame.saveScenarioView();
			else showError("Click on the window to save","Alert");
		}
	catch (ClassCastException e) {showError("Click on the window to save","Alert");}
}
	
/**
 * Closes through the same window-closing path as the title bar, so the exit dialog still asks.
 */
public void exit(){this.processWindowEvent(new WindowEvent(this,WindowEvent.WINDOW_CLOSING)); } 

 private void sysout(String S) {System.out.println("[MasMonitor] " + S);}

private void showError(String S,String title)
{
	 JOptionPane.showMessageDialog(this,S,title,JOptionPane.ERROR_MESSAGE);
}

private void fileRedirect()
{
 try{
  // Sends both output and error streams to the start-up error file; if it cannot be created, the
  // streams are left unchanged.
  PrintStream pstemp = new PrintStream(sysOutFile);
  System.setErr(pstemp);
  System.setOut(pstemp);
 }
 catch(FileNotFoundException e){};
}
}
