/*
 * A JFrame with two integer fields; passing a null GraphicsConfiguration makes JFrame use the
 * default screen configuration.
 */
package boris.test;

import java.awt.GraphicsConfiguration;

import javax.swing.JFrame;

public class Xrt1 extends JFrame {
	int counter = 0;
	int code = 0;
	public static void main(String[] args) {

	}
	
	public Xrt1(String[] args) {
		super((GraphicsConfiguration) null);
	}
	
	public void test(String string) {
		
	}
	
	public void msg(String string) {
		
	}

}
