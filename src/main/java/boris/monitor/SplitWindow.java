/*
 * Builds an internal frame that pairs a list panel of portals and agents (apList) with a scrolling
 * message table (msgTable), both reading the same XFilter, so a filter change made through the
 * list decides which table rows are shown. One constructor replays a saved log file line by line:
 * five-field lines become table rows, and two- or three-field lines go to the list. The other
 * constructor attaches both panels to a running Portal. The filter, pause and save methods each
 * change the shared filter or a panel first, then ask the table to refresh.
 */
package boris.monitor;

import boris.kernel.Portal;
import boris.utils.FileUtils;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class SplitWindow extends JInternalFrame {
    public static final long serialVersionUID = 42;
	protected XFilter filter;
    JSplitPane splitMsgWindow;
    MsgTablePanel msgTable;
    APListPanel apList;
    FileUtils fileutils;
    String title = "Portal Activity Monitor";
    static int openLogCount = 0;
    static final int xOffset = 30, yOffset = 30;
 
    public SplitWindow(File outFile,  FileUtils fileutils) {
	// An open log
	super( outFile.getName(), true, true, true, true );
	this.fileutils = fileutils;
	filter = new XFilter();
	apList = new APListPanel(filter, this);
	msgTable = new MsgTablePanel(filter);
	// Try-with-resources closes the reader. On an IOException the error is printed and the window
	// is still built with whatever lines were read before it.
	try (BufferedReader inReader = new BufferedReader(new FileReader(outFile))) {
	    String line;
	    while ((line = inReader.readLine()) !=null) {
		// The limit of 5 keeps any further spaces inside the last field, so message text stays one
		// column: "a b c d hello world" splits into five parts ending in "hello world".
		String lineData[] = line.split(" ", 5);
		if (lineData.length==5) {
		    msgTable.addRow(lineData);
		
		} else { //might be an active point, add to list
		    if (lineData.length == 3) {
			// Rejoining the three fields with single spaces gives back the line exactly as it was
			// read.
			String portal_info = lineData[0] + " " + lineData[1] + " " + lineData[2];
			try {
			    apList.editList(portal_info);
			} catch (Exception e) {
			    System.out.println(e);
			}
		    } else if (lineData.length==2) {
			String agent_info = lineData[0] + " " + lineData[1] ;
			try {
			    apList.editList(agent_info);
			} catch (Exception e) {
			    System.out.println(e);
			}
		    } else {
			// Lines that split into one or four fields are reported and skipped. An empty line
			// splits into one empty field, so it lands here.
			System.out.println("SplitWindow.java : File Format Error");
		    }
		}
	    }
        } catch (IOException e) {
            System.out.println("SplitWindow.java: " + e);
        }
	setUpGUI();
	    // this is a new monitor window
	openLogCount++;
	setLoc(0); // set position
	setVisible(true);
	pack();
    }  
    
    // Monitor window attached to a running portal
    public SplitWindow(Portal myPortal, FileUtils fileutils) {
        // A new open log 
	super("Portal Activity Monitor ", true, true, true, true );
	this.fileutils = fileutils;
	filter = new XFilter();
	// Closing the live window only hides it, so the frame and its panels stay in place.
	setDefaultCloseOperation(JInternalFrame.HIDE_ON_CLOSE);
	apList = new APListPanel(myPortal, filter, this);
	msgTable = new MsgTablePanel(myPortal, filter);
	setUpGUI();
	pack();
    }
	
    public void setLoc(int loc){
	// Each opened log cascades the window 30 px right and down. With loc 0 and a count of 2, the
	// window goes to (70, 60).
	setLocation(10+xOffset*openLogCount,loc+yOffset*openLogCount);
    }
 		
    private void setUpGUI() {
	/* Set up Log pane */
	JScrollPane logScrollTable = new JScrollPane( msgTable );
	// Set up split pane
	splitMsgWindow = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, apList, logScrollTable );
	splitMsgWindow.setOneTouchExpandable(true);
	// The list panel starts 250 pixels wide on the left. The one-touch arrows can collapse either
	// side.
	splitMsgWindow.setDividerLocation(250);
	// Add split pane to JInternal frame
	add(splitMsgWindow, BorderLayout.CENTER);
	pack();
    }
	
    public void filterTicked() {
	apList.UpdateFilter();
	// The table redraws only after the list has pushed its tick state into the shared filter, so
	// it uses the new settings.
	msgTable.updateTable();
    }
	
    public void noFilters() {
	// Every agent the filter already knows is set shown in both directions. Agents met later still
	// get XFilter's default.
	filter.showFromAll();
	filter.showToAll();
	apList.tickAll();
	msgTable.updateTable();
    }
	
    public void filterAll() {
	// XFilter.hideToAll puts "USER" back to shown as a receiver. Senders are all hidden, though,
	// so rows still need a shown sender to appear.
	filter.hideFromAll();
	filter.hideToAll();
	msgTable.updateTable();
	apList.clearTicks();
    }

    public void pauseAgent(){
	// While agentActive is false, the table holds back new messages. unPauseAgent's updateTable
	// then brings them in.
	msgTable.agentActive = false;
	setTitle(title + " - paused!");
    }
	
    public void unPauseAgent(){
	msgTable.agentActive = true;
	// call update table which adds all msg sent while log paused to the table
	msgTable.updateTable();
	setTitle(title);
    }

    public void saveScenarioAll() {
	// Every message is written through its toString, followed by the list panel's lines, to the
	// file chosen by fileutils.saveFile.
	Vector<MsgData> data = msgTable.getAllMsgs();
	Vector<String> agentDetails = apList.getAPListData();
	Vector<String> file = new Vector<String>();
 	// create vector of file contents
	for (int r=0; r<data.size(); r++ ) {
	    file.add(data.get(r).toString());
	}
	
	for (int x=0; x<agentDetails.size(); x++ ) {
	    file.add(agentDetails.get(x));
	}
	
	fileutils.saveFile(this, file );
    }
	
    public void saveScenarioView() {
	Vector data = msgTable.getVisibleMsgs();
	Vector<String> agentDetails = apList.getAPListData();
	Vector<String> file = new Vector<String>();
	String fileLine;
	Vector rowData;
	for (int r=0; r<data.size(); r++ ) {
	    rowData = (Vector)data.get(r);
	    fileLine = "";
	    for (int c=0; c<rowData.size(); c++) {
		// Each cell is followed by one space, so the cells "a" and "b" give "a b " with a trailing
		// space.
		fileLine = fileLine.concat(rowData.get(c).toString()+" ");
	    }
	    file.add(fileLine);
	}
	
	for (int x=0; x<agentDetails.size(); x++ ) {
	    file.add(agentDetails.get(x));
	}
	
	fileutils.saveFile(this, file );
    }
	
    public void printMsgTable() {
	msgTable.printTable();
    }
	
    public String getSelectedAgent() {
	return apList.getSelectedAgent();
    }

    public String getPortal(String a) {
	return apList.getPortal(a);
    }
	
}
