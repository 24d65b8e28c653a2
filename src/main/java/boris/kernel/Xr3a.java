/*
 * Runs a Swing window around one Router that reports to it as its RouterMonitor. The constructor
 * reads the arguments, builds the tabs and header, then creates the Router and, if "advertise" or
 * "connect" arguments are given, calls the matching Router method with that port. Router callbacks
 * update the routing-table, message and node tabs, and the header buttons repeat advertise and
 * connect with the ports typed in.
 */
package boris.kernel;

import boris.utils.ArgumentTable;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.GridLayout;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class Xr3a extends JFrame implements RouterMonitor
    {
	// Main tab panels
	private JTabbedPane	tabPane;   
	private JPanel headerPanel;
	private JPanel tableCard;  
	private JPanel msgCard;  
	private JPanel vnodeCard;  

	private TextArea msgArea;
	private TextArea tableArea;
	private TextArea portalList;
	private TextArea routerList;

	// Components for headerPanel
	private TextField nameBox;
	private TextField advBox;	
	private TextField connectBox;	
	private Button advBtn;	
	private Button connectBtn;	

	private ArgumentTable args;

	/**
	 * Static so that the window listener in main can shut down the Router built by the
	 * constructor.
	 */
	private static Router router;

    public static void main(String[] argv)
	{
	    Xr3a xr3a = new Xr3a(argv);
	    xr3a.setVisible(true);
	    // Closing the window shuts the Router down and exits the process right away.
	    xr3a.addWindowListener(new WindowAdapter() {
		    public void windowClosing(WindowEvent evt) {
			router.shutDown();
			System.exit(0);
		    }
		});
	}

    /**
     * initGUI runs first because setupRouter writes to the header fields and the Router's
     * callbacks append to the text areas.
     */
    public 	Xr3a (String[] argv){
	args=new ArgumentTable(argv);
	setTitle("ROUTER: "+args.getString("name"));
	sysout(args.toString());
	initGUI();
	setupRouter();
    }

    private void setupRouter(){
	String name = args.getString("name");
	router = new Router(name);
	router.setDebugLevel(Defs.DEBUG_EXTREME);
	// The monitor is set before advertise and connect, so callbacks raised by those calls already
	// reach this frame.
	router.setMonitor(this);
	nameBox.setText(name);
	nameBox.setEditable(false);
	if (args.containsKey("advertise")){
	    advBox.setText(args.getString("advertise"));
	    advertise();
	}
	if (args.containsKey("connect")){
	    connectBox.setText(args.getString("connect"));
	    connect();
	}
    }

    private void advertise(){
	// The port comes from advBox; text that is not a number throws NumberFormatException.
	int port = Integer.parseInt(advBox.getText());
	sysout("advertising on "+port);
	router.advertiseConnection(port);
    }

    private void connect(){
	int port = Integer.parseInt(connectBox.getText());
	sysout("connecting to "+port);
	router.acceptConnection(port);
    }

    public void newPortalConnection(String name){
	sysout("new Portal connection "+name);
	portalList.append(name+"\n");
    }

    /**
     * The router list is rebuilt from the Router's current connections, not appended to. With
     * connections "r1" and "r2" it reads "ROUTERS", "r1", "r2" on three lines.
     */
    public void newRouterConnection(String name){
	sysout("new Router connection "+name);
	routerList.setText("ROUTERS\n"+Utils.compress(router.getRouterConnections(),"\n"));
    }

    public void messageRecieved(String text){ 
	msgArea.append(text+"\n");   
    }

    /**
     * Replaces the whole table tab with the table's text each time it changes.
     */
    public void routingTableChanged(RoutingTable rtable){
	tableArea.setText(rtable.toString());
    }

    public void unknownNode(String to, Rmsg msg){

    }

    public void messageReceived(Rmsg msg){
	sysout("MR <"+msg.toString()+">");
	// Every message is logged; only deregisterAgent, routerClosing and portalClosing types add a
	// second line naming the agent or node.
	if (msg.get("mtype").equals("deregisterAgent"))
	    sysout("agent deregistering "+msg.get("agent"));
	else if (msg.get("mtype").equals("routerClosing"))
	    sysout("Router closing "+msg.get("name"));
	else if (msg.get("mtype").equals("portalClosing"))
	    sysout("Portal closing "+msg.get("name"));
    }

    public void advertisingConnectionOn(int port){
    }

    public void tryingToConnectOn(InetAddress toAddr, int port){}

    public void routerListChanged(Vector<String> rlist){
	routerList.setText("ROUTERS\n"+Utils.compress(rlist,"\n"));
    }

    private void initGUI(){
	try{
	    // layout to place the tab and header panels
	    BorderLayout mainLayout = new BorderLayout();
	    setDefaultCloseOperation(DISPOSE_ON_CLOSE); 
	    getContentPane().setLayout(mainLayout);

	    // set up the tabPanel
	    tabPane = new JTabbedPane();
	    getContentPane().add(tabPane,BorderLayout.CENTER);

	    // set up the tableCard
	    tableCard = new JPanel();
	    tabPane.add("RTable",tableCard);
	    tableCard.setLayout(new BorderLayout());
	    tableArea = new TextArea();
	    tableCard.add(tableArea, BorderLayout.CENTER);

	    // set up the msgCard
	    msgCard = new JPanel();
	    tabPane.add("MSGs",msgCard);
	    msgCard.setLayout(new BorderLayout());
	    msgArea = new TextArea();
	    msgCard.add(msgArea, BorderLayout.CENTER);

	    // set up the vnodeCard
	    vnodeCard = new JPanel();
	    tabPane.add("VNodes",vnodeCard);
	    // Two columns side by side, portals on the left and routers on the right.
	    vnodeCard.setLayout(new GridLayout(1,2));
	    portalList = new TextArea();
	    portalList.setText("PORTALS\n");
	    routerList = new TextArea();
	    routerList.setText("ROUTERS\n");
	    vnodeCard.add(portalList);
	    vnodeCard.add(routerList);

	    // setup the button panel
	    headerPanel = new JPanel();
	    // One row of eight cells with 2-pixel gaps, filled by the eight components added below.
	    headerPanel.setLayout(new GridLayout(1,8,2,2));
	    getContentPane().add(headerPanel,BorderLayout.NORTH);

	    nameBox = new TextField(8);
	    advBox = new TextField(4);
	    connectBox = new TextField(4);
	    advBtn = new Button("*");
	    advBtn.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent evt){
			advertise();
		    }
		});
	    connectBtn = new Button("*");
	    connectBtn.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent evt){
			connect();
		    }
		});

	    headerPanel.add(new JLabel("name>"));
	    headerPanel.add(nameBox);
	    headerPanel.add(new JLabel("  adv>"));
	    headerPanel.add(advBox);
	    headerPanel.add(advBtn);
	    headerPanel.add(new JLabel("  cnct>"));
	    headerPanel.add(connectBox);
	    headerPanel.add(connectBtn);

	    pack();

	    // Runs after pack, so the window ends at 350 by 200.
	    this.setSize(350,200);
	} 
	catch (Exception e)  { e.printStackTrace();  }

    }

    private void sysout(String s){
	System.out.println("[XR1] "+s);
    }
}
