/*
 * Creates a Router named by the "name" argument and registers this frame as its monitor. What the
 * router reports is shown in three tabs: the routing table, a message log, and the connected
 * portals and routers. The command-line "advertise" and "connect" values only prefill the port
 * boxes; the router advertises or connects only when the matching button is pressed. Router
 * callbacks replace or append text in the areas. getAdvertising reports the port only after
 * advertise has run.
 */
package boris.monitor;

import boris.kernel.Rmsg;
import boris.kernel.Router;
import boris.kernel.RouterMonitor;
import boris.kernel.RoutingTable;
import boris.kernel.Utils;
import boris.utils.ArgumentTable;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class Xr3aIF extends JInternalFrame implements RouterMonitor {
  
    
    // for properly serialised objects
    public final static long serialVersionUID =42L;

  private JTextArea msgArea;
  private JTextArea tableArea;
  private JTextArea portalList;
  private JTextArea routerList;
  private JTextField advBox;
  private JTextField connectBox;
  private JTextField connectIPBox;
  private JTabbedPane tabPane;
  private JButton advBtn;
  private ArgumentTable args;

  /**
   * Static, so constructing another frame replaces the router that every instance uses.
   */
  private static Router router;
  int defaultPort = 1234;
  int advertisingPort=0;
  boolean advertising = false;

  // constructor - take args from command line
  public Xr3aIF(String[] cmdargs) {
    super("Router",true,true,true,true);
    args = new ArgumentTable(cmdargs);
    setTitle("Router Control Panel :" + args.getString("name"));
    initGUI();
    // initGUI must run first, because setupRouter writes into the text fields it creates.
    setupRouter();
  }
  
  
  //**************************************************************************
  // private methods 
  
  private void setupRouter(){
    // lets create a router!
    String routerName = args.getString("name");
    router = new Router(routerName);
    router.setMonitor(this);
    
    // need to advertise?
    if (args.containsKey("advertise")){
      args.getInt("advertise"); // checks the port is a number
      advBox.setText(args.getString("advertise"));
     
    }else{
      // With no "advertise" argument, the box starts at port 1234.
      advBox.setText(Integer.toString(defaultPort));
    }
    
    if (args.containsKey("connect")){
      // A non-numeric value throws NumberFormatException out of the constructor.
      Integer.parseInt(args.getString("connect")); // checks the port is a number
      connectBox.setText(args.getString("connect"));
    }
    
    
    
  }
  
  public int getAdvertising(){
    // Returns 0 until advertise has reached the end of its steps.
    if (advertising)
      return advertisingPort;
    return 0;
  }
    
  // advertise this port
  private void advertise(){
    // The port is stored before the router call, so advertisingConnectionOn can print it.
    // Non-numeric box text throws here, so advertising stays false.
    advertisingPort = Integer.parseInt(advBox.getText());
    router.advertiseConnection(advertisingPort);   
    advertising=true;
  }
  
  // connect to router using this port no
  private void connect(){
    int connectPort = Integer.parseInt(connectBox.getText());
    String connectIP = connectIPBox.getText();    
    // An empty IP box chooses the one-argument acceptConnection.
    if (!connectIP.equals("")){
      msgArea.append("trying to connect to router");
      router.acceptConnection(connectIP, connectPort);
    }else{
      msgArea.append("trying to connect to router");
      router.acceptConnection(connectPort); // assumes local machine
    }
  }
  
  
  public void newPortalConnection(String portal){
	  portalList.append(portal +"\n");
  }
  
  public void newRouterConnection(String rconn){
	  // Rebuilds the whole router list from router.getRouterConnections instead of appending
	  // rconn, and then brings the MSGs tab to the front.
	  routerList.setText("ROUTERS" +"\n" + Utils.compress(router.getRouterConnections(), "\n"));
	  tabPane.setSelectedIndex(tabPane.indexOfTab("MSGs"));
	  msgArea.append("Connected to router " + rconn +"\n");
  }
  
  public void messageRecieved(String msg){
    msgArea.append(msg + "\n");
  }
  
  public void routingTableChanged(RoutingTable rt){
    tableArea.setText(rt.toString());
  }
  
  
  public void messageReceived(Rmsg rmsg){
    String type = rmsg.getType();
    // no action is taken yet for these message types
    if (type.equals("deregisterAgent") || type.equals("routerClosing") || type.equals("portalClosing")){
    }
    
  }
  
  public void routerListChanged(Vector<String> routers){
    
    routerList.setText("ROUTERS" +"\n" + Utils.compress(routers, "\n"));
  }
  
  
  public void advertisingConnectionOn(int a){
    // Reports the stored advertisingPort, not the parameter. The button is disabled so advertise
    // cannot be pressed a second time.
    tabPane.setSelectedIndex(tabPane.indexOfTab("MSGs"));
    msgArea.append("Router advertising on port "+advertisingPort +"\n");
    
    advBtn.setText("Advertising");
    advBtn.setEnabled(false);
  }
  
 	
 
  public void tryingToConnectOn(InetAddress a, int b){
  }
  
  
  // called when the destination node is not known
  public void unknownNode(String destRNode, Rmsg msg){
  }
  
  
  // initialise interface
  private void initGUI() {	
    try {
      BorderLayout thisLayout = new BorderLayout();
      getContentPane().setLayout(thisLayout);
    
      tabPane = new JTabbedPane();
      JScrollPane tabScroller = new JScrollPane(tabPane);
      getContentPane().add(tabScroller, BorderLayout.CENTER);
      {
	JPanel RTablePanel = new JPanel();
	// Tab titles are looked up by name through indexOfTab, so "MSGs" must keep matching the
	// callbacks that select it.
	tabPane.add("RTable", RTablePanel);
	RTablePanel.setLayout(new BorderLayout());
	{
	  tableArea = new JTextArea();
	  tableArea.setEditable(false);
	  RTablePanel.add(tableArea, BorderLayout.CENTER);
	}
      }
      {
	JPanel msgsPanel = new JPanel();
	tabPane.add("MSGs", msgsPanel);
	msgsPanel.setLayout(new BorderLayout());
	{
	  msgArea = new JTextArea();
	  msgArea.setEditable(false);
	  msgsPanel.add(msgArea, BorderLayout.CENTER);
	}
      }
   
      {       
	JPanel vnodesPanel = new JPanel();
	tabPane.add("VNodes", vnodesPanel);
	// One row of two columns puts the portal list on the left and the router list on the right.
	vnodesPanel.setLayout(new GridLayout(1,2));
	{
	  portalList = new JTextArea();
	  portalList.setText("PORTALS" +"\n" );
	  routerList = new JTextArea();
	  routerList.setText("ROUTERS" +"\n" );
	  portalList.setEditable(false);
	  routerList.setEditable(false);
	  vnodesPanel.add(portalList);
	  vnodesPanel.add(routerList);

	}
      }
      {
	// add control panel
	JPanel ctrlPanel = new JPanel();
	ctrlPanel.setLayout(new BorderLayout());
	getContentPane().add(ctrlPanel, BorderLayout.NORTH);
	{
	  // The port boxes are 4 columns wide and the IP box is 15, sized for a port number and a
	  // dotted IPv4 address.
	  advBox = new JTextField(4);
	  advBtn = new JButton("advertise");
	  advBtn.addActionListener(new ActionListener() { 
	      public void actionPerformed(ActionEvent e) {
		advertise();
	      }
	    });
	  
	  connectBox = new JTextField(4);
	  connectIPBox = new JTextField(15);
	  JButton connBtn = new JButton("connect");
	  connBtn.addActionListener(new ActionListener() { 
	      public void actionPerformed(ActionEvent e) {
		connect();
	      } 
	    });
    
	  JPanel advPanel = new JPanel();
	  advPanel.setBorder(BorderFactory.createTitledBorder("Advertise"));
	  advPanel.add(new JLabel("Port:"));
	  advPanel.add(advBox);
	  advPanel.add(advBtn);
	  
	  JPanel connPanel = new JPanel();
	  connPanel.setBorder(BorderFactory.createTitledBorder("Connect to Router"));
	  connPanel.add(new JLabel("Port no.:"));
	  connPanel.add(connectBox);
	  connPanel.add(new JLabel("IP Addr:"));
	  connPanel.add(connectIPBox);
	  connPanel.add(connBtn);
	  ctrlPanel.add(advPanel, BorderLayout.WEST);
	  ctrlPanel.add(connPanel, BorderLayout.EAST);
	}
      }
      
      // Closing only hides the frame, so the router and its displays stay attached.
      this.setDefaultCloseOperation(JInternalFrame.HIDE_ON_CLOSE);
      this.setVisible(true);
      this.pack();
      this.setLocation(10, 10);
    }catch(Exception e) {
      // Any exception while building the layout is printed rather than thrown, so construction
      // goes on to setupRouter.
      e.printStackTrace();
    }
  }
  
  
  // print message to console
  private void sysout(String msg){
    System.out.println("[XR3aIF] " + msg);
  }
  
  
}
