/*
 * Runs a Swing window around one Portal that reports to it as its PortalMonitor. main builds the
 * frame. The constructor reads the arguments, builds the GUI, creates the Portal and, if a
 * "connect" argument is given, connects at once. The header panel adds Agents by name and joins
 * the grid on a port. The send panel sends text from a named local Agent, and each added Agent
 * echoes what it receives into the message tab and replies to it.
 */
package boris.kernel;

import boris.utils.ArgList;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class Xp4b  extends JFrame implements PortalMonitor
{
    // Main tab panels
    private JTabbedPane	tabPane;   
    private JPanel msgCard;  
    private JPanel agentCard;  

    // Components for MsgCard
    private TextArea msgArea;
    // Components for AgentsCard
    private TextArea agentList;
    // Components for headerPanel
    private TextField nameBox;
    private TextField agentBox;	
    private TextField connectBox;	
    private Button agentBtn;	
    private Button connectBtn;	

    // Components for the msgButtons
    private JTextField mText;
    private JTextField mTo;
    private JTextField mFrom;

    /**
     * Parsed command-line arguments, read for "name", "adv" and "connect".
     */
    private ArgList args;

    /**
     * Static so that the window listener set up in main can shut down the Portal the constructor
     * created.
     */
    private static Portal portal;

    /**
     * Local Agents keyed by the name typed in agentBox; the send button finds the sender here by
     * the exact text of mFrom.
     */
    Hashtable<String,Agent> agents; 

    /**
     * Listener attached to each Agent added through the header button; it holds its own Agent so
     * it can answer on it.
     */
    private class TestAgentReceiver implements MessageListener{
	private String agentName;
	private Agent agent;
	public TestAgentReceiver(String name, Agent xag){
	    agentName = name;
	    agent = xag;
	}
	/**
	 * Logs the message to stdout with the agent name as prefix, appends it to the message tab with
	 * a trailing "***", then replies with the message id plus "-result". For example, id "m7" gets
	 * the reply "m7-result".
	 */
	public void messageReceived(String fid, String tid, String text, MsgId msgId){
	    String tab = "\t";
	    String dbgLine = agentName+"> "+fid+tab+tid+tab+msgId.toString()+tab+text;
	    System.out.println(dbgLine);
	    msgArea.append(fid+tab+tid+tab+msgId.toString()+tab+text+tab+"***\n");
	    // The one-second pause runs on whichever thread delivers the message, so that thread waits
	    // before the reply is sent.
	    Utils.snooze(1000);
	    agent.sendReply(msgId,msgId+"-result");
	}
    }

    public static void main(String[] args)
    {
	Xp4b xp4b = new Xp4b(args);
	xp4b.setVisible(true);
	// On close the Portal is shut down, then the thread sleeps two seconds before the process
	// exits.
	xp4b.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent evt) {
		    portal.shutDown();
		    Utils.snooze(2000);
		    System.exit(0);
		}
	});
    }

    /**
     * initGUI must run before setupPortal and connect, because both write to nameBox, agentBox and
     * connectBox, which initGUI creates.
     */
    public 	Xp4b (String[] argv){
	args=new ArgList(argv);
	setTitle("PORTAL: "+args.getString("name"));
	setSize(363,268);            
	sysout(args.toString());
	agents = new Hashtable<>();
	initGUI();
	setupPortal();
	// With a "connect" argument, the port is put in connectBox and connect reads it back from
	// there, the same path the header button takes.
	if (args.containsKey("connect")){
	    connectBox.setText(args.getString("connect"));
	    connect();
	}
    }

    private void sysout(String s){
	System.out.println("[XR1] "+s);
    }

    private void setupPortal(){
	String name = args.getString("name");
	portal = new Portal(name);
	portal.setDebugLevel(Defs.DEBUG_EXTREME);
	portal.setMonitor(this);
	nameBox.setText(name);
	nameBox.setEditable(false);
	agentBox.setText(args.getString("adv"));
    }

    /**
     * The port is parsed from connectBox; text that is not a number throws NumberFormatException
     * before any connection attempt.
     */
    private void connect(){
	int port = Integer.parseInt(connectBox.getText());
	sysout("connecting to "+port);
	portal.connectToGrid(port);
    }

    // Monitor interface methods
    public void messageRecieved(String txt){ msgArea.append(txt+"\n");   }

    public void messageReceived(Rmsg msg){}

    public void addAgent(String name, String type, Character status){}

    public void registerAgent(String name, String addr, Character status){}

    public void deregisterAgent(String name, String addr, Character status){}

    /**
     * Shows a reply as ">> from, id, (type) value", tab separated, on its own line.
     */
    public void replyReceived(Rmsg msg){
	String tab="\t";
	msgArea.append(">> "+
		       msg.get("from")+tab+
		       msg.get("id")+tab+
		       "("+msg.get("type")+") "+msg.get("value")+"\n");
    }
	
    public void routingMsg(Rmsg msg){}

    public void routingReply(Rmsg msg){
	msgArea.append(">> "+
		       msg.get("for")+"\t"+
		       msg.get("reply")+"\n");
    }

    public void processingMessage(Rmsg msg){}

    public void tryingToConnectOn(InetAddress toAddr, int port){}

    public void newRouterConnection(String name){}

    // FORMATTING UTILITIES

    private void gridAdd(GridBagLayout gridBag, Container cont, int y, int x, int gw, int gh, Component component){
	GridBagConstraints gridBagCon = new GridBagConstraints();
	gridBagCon.gridx = x; gridBagCon.gridy = y;
	gridBagCon.gridwidth = gw; gridBagCon.gridheight = gh;
	gridBagCon.fill = GridBagConstraints.BOTH;
	gridBagCon.weightx=1;gridBagCon.weighty=1;
	gridBag.setConstraints(component,gridBagCon);
	cont.add(component);
    }

    /**
     * The six-argument form takes the row before the column. This form takes the column first,
     * swaps the two when forwarding and fixes the cell at 1 by 1.
     */
    private void gridAdd(GridBagLayout gridBag, Container cont, int x, int y, Component component){
	gridAdd(gridBag,cont,y,x,1,1,component);
    }

    //
    // GUI layout
    //

    private void initGUI(){
	try{
	    // layout to place the tab and header panels
	    BorderLayout mainLayout = new BorderLayout();
	    setDefaultCloseOperation(DISPOSE_ON_CLOSE); 
	    getContentPane().setLayout(mainLayout);

	    // set up the tabPanel
	    tabPane = new JTabbedPane();

	    // set up the msgCard ("MSGs")
	    msgCard = new JPanel();
	    msgCard.setLayout(new BorderLayout());
	    msgArea = new TextArea();
	    msgCard.add(msgArea, BorderLayout.CENTER);
	    tabPane.add("MSGs",msgCard);

	    // set up the agentsCard
	    agentCard = new JPanel();

	    agentCard.setLayout(new GridLayout(1,2));
	    agentList = new TextArea();
	    agentList.setText("AGENTS\n");
	    agentCard.add(agentList);
	    tabPane.add("Agents",agentCard);

	    getContentPane().add(tabPane,BorderLayout.CENTER);

	    // setup the button panel
	    JPanel headerPanel = new JPanel();
	    // One row of eight cells with 2-pixel gaps, matching the eight components added below.
	    headerPanel.setLayout(new GridLayout(1,8,2,2));
	    getContentPane().add(headerPanel,BorderLayout.NORTH);

	    nameBox = new TextField(6);
	    agentBox = new TextField(6);
	    connectBox = new TextField(4);
	    agentBtn = new Button("*");
	    // Creating an Agent ties a TestAgentReceiver to it, registers it with the Portal and
	    // records it in agents. Reusing a name replaces that name's entry in agents.
	    agentBtn.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent evt){
			// Add an agent
			String id = agentBox.getText();
			Agent xagent = new Agent(id);
			TestAgentReceiver receiver = new TestAgentReceiver(id,xagent);
			xagent.addMessageListener(receiver);
			portal.addAgent(xagent,Portal.GLOBAL);
			agents.put(id,xagent);
			agentList.append(id+"\n");
			System.out.println("agent added "+
					   "name="+id);
			System.out.println("agent added "+
					   "body="+xagent);
			System.out.println("agent found "+
					   "body="+agents.get(id));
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
	    headerPanel.add(new JLabel("agent>"));
	    headerPanel.add(agentBox);
	    headerPanel.add(agentBtn);
	    headerPanel.add(new JLabel("  cnct>"));
	    headerPanel.add(connectBox);
	    headerPanel.add(connectBtn);

	    // set up the send panel
	    JPanel sendPanel = new JPanel();
	    sendPanel.setLayout(new FlowLayout());
	    getContentPane().add(sendPanel,BorderLayout.SOUTH);

	    // Sending messages
	    // add fields and send button
	    mFrom = new JTextField(5);
	    mTo = new JTextField(5);
	    mText = new JTextField(12);
	    // Fills the three send fields with placeholder text; they must exist first, so this
	    // follows their construction.
	    resetMsgBoxes();

	    JButton sendBn = new JButton("send");
	    sendPanel.add(sendBn);
	    sendBn.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent evt){
			String fid = mFrom.getText();
			String tid = mTo.getText();
			String text = mText.getText();
			String tab = "\t";
			// A from name that was never added through the agent button finds no entry here.
			Agent xagent = agents.get(fid);
			assert(xagent!=null);
			System.out.println("agent-ok "+
					   "name="+fid);
			System.out.println("agent-ok "+
					   "body="+xagent);
			xagent.sendMessage(tid,text);
			// The local echo leaves the id column empty, giving two tabs between the receiver and
			// the text, where received lines carry the message id.
			msgArea.append(fid+tab+tid+tab+tab+text+"\n");
		    }
		});
	    sendPanel.add(mFrom);
	    sendPanel.add(mTo);
	    sendPanel.add(mText);

	    pack();

	    // Runs after pack, so the final size is 350 by 217 and the earlier 363 by 268 no longer
	    // applies.
	    this.setSize(350,217);
	} 
	catch (Exception e)  { e.printStackTrace();  }
    }

    public void resetMsgBoxes(){
	mFrom.setText("from");
	mTo.setText("to");
	mText.setText("text");
    }

} // end Xp4b
