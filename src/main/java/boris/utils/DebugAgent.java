/*
 * A Swing window for watching and sending messages as one Agent on a Portal. Each constructor
 * fixes the portal (a new one by name, or a given one) and the agent name (asked for in a dialog
 * unless given). setUp then creates the agent, builds the table and input fields, and registers
 * the agent globally. Received messages, and those sent with the Send button, become rows in a
 * two-column table, and Clear empties it. A static count of windows offsets each new window.
 */
package boris.utils;

import boris.kernel.Agent;
import boris.kernel.MessageListener;
import boris.kernel.MsgId;
import boris.kernel.Portal;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;

public class DebugAgent extends JFrame {
  JTextField agentTF, msgTF;
  MessageTableModel tableModel;
  JTable table;
  JScrollPane tablePane;
  
  Portal portal; // external portal, or one created internally
  Agent agent;
  
  String agentName = "DebugAgent";
  
  static int agentCount = 0;  // counts debugging agent windows
  
  public DebugAgent() {   // default
	// The name must be known before setUp, which creates the Agent with it; cancelling the dialog
	// makes the name null.
	getAgentName();
    portal = new Portal("DebugPortal");
    setUp();
  }
  
  public DebugAgent(String portalName) {
	getAgentName();
    portal = new Portal(portalName);
    setUp();
  }
  
  public DebugAgent(Portal p) {
	this.portal = p;
	getAgentName();
	setUp();
  }
  
  public DebugAgent(String agentName,Portal p) {
    this.agentName = agentName;
	this.portal = p;
    setUp();
  }
  
  private void setUp() {
    agentCount++;
	agent = new Agent(agentName);
	agent.addMessageListener(new MessageListener() {
      public void messageReceived(String sender,String topic,String content,MsgId id) {
        // Topic and message id are not shown; the row is the sender prefixed with "from: " and the
        // content.
        tableModel.add("from: " + sender,content);
    	// MessageTableModel.add fires no event, so the table is told here that its data changed.
    	table.tableChanged(new TableModelEvent(tableModel));
	  };
	});
    
    agentTF = new JTextField(15); msgTF = new JTextField(20);
    JButton sendB = new JButton("Send"), clearB = new JButton("Clear");
    tableModel = new MessageTableModel();
    table = new JTable(tableModel);
    // The agent is registered once the table model exists, so a message arriving at once finds it.
    portal.addAgent(agent,Portal.GLOBAL);

    sendB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // The agent field holds the receiver's name; the sent message is logged as a "to: " row.
        agent.sendMessage(agentTF.getText(),msgTF.getText());
        tableModel.add("to: " + agentTF.getText(),msgTF.getText());
        table.tableChanged(new TableModelEvent(tableModel));
      }
    });
    
    clearB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        tableModel.clear();
        table.tableChanged(new TableModelEvent(tableModel));
      }
    });
    
    tablePane = new JScrollPane(table);

    Container 
      agentPanel = new Container(), 
      msgPanel = new Container(),
      butPanel = new Container(),
      inputPanel = new Container();

    agentPanel.setLayout(new GridLayout(2,1));
    agentPanel.add(new Label("agent")); agentPanel.add(agentTF);

    msgPanel.setLayout(new GridLayout(2,1));
    msgPanel.add(new Label("message")); msgPanel.add(msgTF);

    butPanel.setLayout(new GridLayout(2,1));
    butPanel.add(clearB); butPanel.add(sendB);

    inputPanel.setLayout(new FlowLayout());
    inputPanel.add(agentPanel); inputPanel.add(msgPanel); inputPanel.add(butPanel);
    this.setLayout(new BorderLayout());
    add(new Label("DebugAgent: messaging data (portal: " + portal.getName() + ")"),
    	BorderLayout.NORTH);
    add(add(tablePane),BorderLayout.CENTER);
    add(inputPanel,BorderLayout.SOUTH);
    this.setTitle(agentName);
    pack();
    
    // Each window is offset by 15 pixels per window opened so far, so the third lands at (45,45);
    // setBounds replaces the size chosen by pack.
    int x = agentCount * 15;
    setBounds(x,x,490,250);
    setVisible(true);
    
  }
  
  private void getAgentName() {
	    try {
	      agentName = JOptionPane.showInputDialog (this,
	      "Agent Name:",
	      "Enter Agent Name",
	      JOptionPane.QUESTION_MESSAGE);
	    }
	    catch (HeadlessException e) {}
  }
}
