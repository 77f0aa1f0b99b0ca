import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;

/**
* Window with the result of one calculation: the best groom, the groom the bride married last and
* how many times she married.
*/
public class MarrInfo extends JFrame {

  public MarrInfo(int best_groom, double best_goodness, int marr_groom,
                  double marr_goodness, int marriages) {
    super("Marriage");
    getContentPane().setLayout(new GridLayout(3, 1, 2, 2));
    getContentPane().add(new JLabel(" Best groom: " + best_groom + ", goodness " +
                                    best_goodness + " "));
    if (marr_groom < 0) {
      getContentPane().add(new JLabel(" The bride did not marry "));
    }
    else {
      getContentPane().add(new JLabel(" Married groom: " + marr_groom + ", goodness " +
                                      marr_goodness + " "));
    }
    getContentPane().add(new JLabel(" Marriages: " + marriages + " "));
    pack();
    setLocationByPlatform(true);
  }
}
