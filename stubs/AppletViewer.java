// Stand-in for the applet viewer: browsers and the JDK no longer run applets, so this does the
// host's part and no more. It puts BrideInSwing in a window, calls init() and start(), and on
// closing calls stop() and destroy() and exits.
// Start it after `mvn package` with: java -cp target/classes stubs/AppletViewer.java

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class AppletViewer {

  public static void main(String[] args) {
    SwingUtilities.invokeLater(() -> {
      BrideInSwing applet = new BrideInSwing();
      JFrame frame = new JFrame("BrideInSwing");
      frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
      frame.getContentPane().add(applet);
      applet.init();
      applet.start();
      frame.pack();
      frame.setVisible(true);
      frame.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          applet.stop();
          applet.destroy();
          frame.dispose();
          System.exit(0);
        }
      });
    });
  }
}
