/*
 * Holds one JFileChooser shared by all its dialogs, plus an editor path. The constructor reads the
 * start directory and the editor from Monitor.cfg, whose lines have the form "key;value", and
 * ExitDialog writes them back from the chooser's current directory. The save, select and open
 * dialogs move the chooser to the chosen file's folder, so the next dialog starts there. Static
 * helpers split a file name at its last dot.
 */
package boris.utils;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class FileUtils{

    JFileChooser fc;
    String path="", editorPath="";
    String configFile="Monitor.cfg", MasFileExtension="mas";
    public FileUtils() {
       File f=new File(configFile);
        try (FileReader fr=new FileReader(f)) {
           BufferedReader br=new BufferedReader(fr);
           String cl;
           while ((cl=br.readLine())!= null) {
              String[] line=cl.split(";");
              // Lines that do not split into exactly two fields are skipped, such as a value
              // containing ';' or "UserPath;" with nothing after it.
              if (line.length==2) {
		  String key= line[0];
                 if (key.equals("UserPath")){

                     path=line[1];
                     System.out.println("fileUtils constructor : Userpath=> "+path);
                 }
                 else {
                     if (key.equals("Editor")) {
                         editorPath=line[1];
                         System.out.println("fileUtils constructor: Editorpath=> "+editorPath);
                     }
                 }
              }
           }
          // A missing file simply leaves both paths empty.
       } catch (IOException e) {

       }

     // Without a saved path, the chooser starts in the user's default directory.
     if(path.equals(""))
        fc=new JFileChooser();
     else fc=new JFileChooser(path);

    fc.setAcceptAllFileFilterUsed(false);
 }

  public void saveFile(Component frame,Vector<String> stringVector) {
    int response=fc.showDialog(frame,"Save");
    if (response==JFileChooser.APPROVE_OPTION) {
       File path=fc.getSelectedFile();
       // Given a file rather than a folder, JFileChooser uses the file's parent as the current
       // directory.
       fc.setCurrentDirectory(path);

       try (BufferedWriter out = new BufferedWriter(new FileWriter(path))) {
         // Each string becomes one line; a write error is reported in a dialog rather than thrown.
         for(int i=0;i<stringVector.size();i++) {
           String t=stringVector.get(i);
           out.write(t, 0, t.length());
           out.newLine();
         }
       } catch (IOException e) {
         JOptionPane.showMessageDialog(frame,"File not saved: "+e.getMessage(),"Error saving file",JOptionPane.ERROR_MESSAGE);
       }
    }
  }
  public File getSaveFile(Component frame) {
    int response=fc.showDialog(frame,"Save");
    if (response==JFileChooser.APPROVE_OPTION) {
       File path=fc.getSelectedFile();
       fc.setCurrentDirectory(path);
       return path;
    }
    // Returns null when the user did not approve a file.
    return null;
  }
  public File selectFile(Component frame) {
    int response=fc.showDialog(frame,"Select");
    if (response==JFileChooser.APPROVE_OPTION) {
       File path=fc.getSelectedFile();
       fc.setCurrentDirectory(path);
       return path;
       }
    return null;
  }

   public File selectEditor(Component frame) {
    // The title is taken off the shared chooser again once the choice is made.
    fc.setDialogTitle("Select your editor");
    int response=fc.showDialog(frame,"select");
    fc.setDialogTitle(null);
    if (response==JFileChooser.APPROVE_OPTION) {
       File path=fc.getSelectedFile();
       // Unlike the other dialogs, this one keeps the chooser's current directory and records the
       // choice as the editor path.
       editorPath=path.toString();
       return path;
       }
    return null;
  }
  public File openFile(Component frame){
    int returnVal = fc.showOpenDialog(frame);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
       File path=fc.getSelectedFile();
       fc.setCurrentDirectory(path);
       return path;
    }
    return null;
  }
   public static String getExtension(File f) {
		String ext = null;
		String s = f.getName();
		// A leading or trailing dot yields no extension: "Notes.TXT" gives "txt", while ".profile"
		// and "file." give null.
		int i = s.lastIndexOf('.');

		if (i > 0 &&  i < s.length() - 1) {
			ext = s.substring(i+1).toLowerCase();
		}
		return ext;
	}
   public static String removeExtension(String s) {
		String ext = null;
		int i = s.lastIndexOf('.');

		// Returns null rather than the input when there is no inner dot: "a.txt" gives "a", and
		// "readme" gives null.
		if (i > 0 &&  i < s.length() - 1) {
			ext = s.substring(0,i);
		}
		return ext;
	}

   /**
    * Accepts folders, so the user can browse into them, and files whose lower-cased extension
    * equals MasFileExtension.
    */
   class MasFilter extends FileFilter {
        public boolean accept(File f) {
            if (f.isDirectory()) {
                return true;
            }
            String extension = getExtension(f);
            if (extension != null) {
                if (extension.equals(MasFileExtension)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        public String getDescription() {
            return "mas files";
        }
    }

   public void destroy(){
       fc.getCurrentDirectory().toString();
   }
   public String getEditor(){
     return editorPath;
   }
   public void setEditor(String editorPath){
      this.editorPath=editorPath;
   }

}
