/*
 * Window listener that asks for confirmation when a window is being closed. In the modal "End"
 * dialog, OK disposes the agent and writes the FileUtils settings back to its config file, each
 * only if one was given, then ends the JVM. Cancel only hides the dialog. The closing window must
 * be a JFrame, since it becomes the dialog's owner.
 */
package boris.utils;

import boris.kernel.Agent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ExitDialog extends WindowAdapter {
  String msg = "Exit Application?";
  int x = 200, y = 200, w = 250, h = 120;
  Component parent = null;
  Agent agent = null;
  FileUtils fileutils=null;

  public ExitDialog() {
    super();
  }

  public ExitDialog(String m) {
    msg = m;
  }

  public ExitDialog(String m, FileUtils fu) {
    msg = m;
    fileutils = fu;
  }

  public ExitDialog(String m, Component p) {
    msg = m;
    parent=p;
  }

  public ExitDialog(String m, int t, Agent a) {
    msg = m;
    agent = a;
  }

  public void windowClosing(WindowEvent evt) {
    Window w = evt.getWindow();
    // The dialog's top-left corner is placed at the window's centre: a 400x300 window at (100,100)
    // gives (300,250).
    x = w.getX() + (w.getWidth()/2);
    y = w.getY() + (w.getHeight()/2);
    // Because the dialog is modal, the setVisible call at the end blocks until OK or Cancel is
    // pressed.
    final JDialog d = new JDialog((JFrame)evt.getWindow(),"End",true);
    d.setSize(this.w,this.h);
    d.setLocation(x,y);
    JLabel lab = new JLabel(msg);
    JLabel lab2 = new JLabel("Have you saved information?");
    JButton yes = new JButton("OK");
    yes.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (agent != null) agent.dispose();

        if(fileutils!=null) {
          try {
            // same "key;value" format that FileUtils reads back
            BufferedWriter out = new BufferedWriter(new FileWriter(fileutils.configFile));
            // Saving the chooser's current directory lets FileUtils open its chooser there on the
            // next start.
            String line1="UserPath;"+fileutils.fc.getCurrentDirectory();
            out.write(line1, 0, line1.length());
            out.newLine();
            String line2="Editor;"+fileutils.editorPath;
            out.write(line2,0,line2.length());
            out.newLine();
            out.close();

          } catch (IOException ex) {
            System.out.println("Monitor ExitDialog: "+ex);
          }
        }

	// Exit follows even if writing the settings failed.
	System.exit(0);
      }
    });
    JButton no = new JButton("Cancel");
    no.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        d.setVisible(false);
      }
    });
    JPanel p = new JPanel();
    p.add(lab);
    p.add(lab2);
    JPanel b = new JPanel();
    b.add(yes);
    b.add(no);
    d.add(p,BorderLayout.CENTER);
    d.add(b,BorderLayout.SOUTH);
    d.setVisible(true);
  }
}
