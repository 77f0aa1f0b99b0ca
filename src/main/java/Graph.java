/*
 * Plots up to six series against the groom number in a white panel whose paintComponent calls draw
 * on every repaint. draw first sets width and height from the panel size and only then maps
 * indices and values to pixels through x and y. The setters keep copies of the arrays they are
 * given, so later changes to the caller's arrays do not reach the plot, and setShowData switches
 * series on and off. The Y range is fixed when the window is built.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
* Window that plots the bride's critical values, the grooms' goodness and the bride's impressions
* against the groom number.
*/
public class Graph extends JFrame {

  int grooms;
  /**
   * The Y range spans the means at the first and last groom, pr_vidurkis and pr_vidurkis plus
   * trend, widened by margin on each side. With 0.5, trend 0.5 and margin 0.5 it runs from 0 to
   * 1.5, and a negative trend gives the same kind of range because of min and max.
   */
  double minY, maxY;
  double bride[] = new double[0];
  double groom[] = new double[0];
  double bride_impr[] = new double[0];
  /**
   * One row per multiple-bride curve, each as long as the line of grooms.
   */
  double all_bride[][] = new double[0][];
  /**
   * Flags and colours of series 1 to 6; index 0 is not used.
   */
  boolean show[] = new boolean[7];
  Color color[] = new Color[7];
  /**
   * Margins of the plot area in the panel; width and height are set on each paint.
   */
  int left = 50, top = 20, right = 20, bottom = 30, width, height;

  public Graph(double margin, int grooms, String title, double pr_vidurkis, double trend) {
    super(title);
    this.grooms = grooms;
    this.minY = Math.min(pr_vidurkis, pr_vidurkis + trend) - margin;
    this.maxY = Math.max(pr_vidurkis, pr_vidurkis + trend) + margin;
    JPanel plot = new JPanel() {
      protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        draw(g, getWidth(), getHeight());
      }
    };
    plot.setBackground(Color.white);
    plot.setPreferredSize(new Dimension(700, 450));
    setContentPane(plot);
    pack();
    setLocationByPlatform(true);
  }

  public void setAllBrideData(double arr[][], int size) {
    all_bride = new double[size][];
    for (int n = 0; n < size; n++) {
      all_bride[n] = arr[n].clone();
    }
  }

  public void setBrideData(double arr[]) {
    bride = arr.clone();
  }

  public void setGroomData(double arr[]) {
    groom = arr.clone();
  }

  public void setBrideImpr(double arr[]) {
    bride_impr = arr.clone();
  }

  public void setShowData(int series, boolean on, Color c) {
    show[series] = on;
    color[series] = c;
  }

  public void setShowData(int series, boolean on) {
    show[series] = on;
  }

  int x(int i) {
    // Groom 0 sits at the left margin and groom grooms-1 at left+width. Math.max keeps the divisor
    // at least 1, so a single groom does not divide by zero. The arithmetic is integer: with width
    // 630 and 10 grooms, groom 3 lands at 50+3*630/9=260.
    return left + i * width / Math.max(grooms - 1, 1);
  }

  int y(double v) {
    // maxY maps to top and minY to top+height. With minY 0, maxY 1.5 and height 400, the value 0.5
    // lands at top+round(266.67)=top+267.
    return top + (int) Math.round( (maxY - v) * height / (maxY - minY));
  }

  void draw(Graphics g, int w, int h) {
    // Both x and y read these fields, so they must be set before anything is drawn.
    width = w - left - right;
    height = h - top - bottom;
    g.setColor(Color.black);
    g.drawLine(left, top, left, top + height);
    g.drawLine(left, top + height, left + width, top + height);
    g.drawString("0", left, top + height + 20);
    g.drawString("" + (grooms - 1), left + width - 10, top + height + 20);
    g.drawString("" + Math.round(maxY * 100) / 100.0, 5, top + 5);
    g.drawString("" + Math.round(minY * 100) / 100.0, 5, top + height);

    // Draws one vertical segment per groom, from impression to goodness, before the points so that
    // the points are painted over the segments.
    if (show[5]) {
      g.setColor(color[5]);
      for (int i = 0; i < groom.length; i++) {
        g.drawLine(x(i), y(bride_impr[i]), x(i), y(groom[i]));
      }
    }
    // Series 6 hides the multiple-bride curves. The critical curve in bride is drawn whatever
    // series 6 says, styled by series 4 and 1.
    if (!show[6]) {
      for (int n = 0; n < all_bride.length; n++) {
        draw_curve(g, all_bride[n]);
      }
    }
    draw_curve(g, bride);
    if (show[2]) {
      draw_points(g, groom, color[2]);
    }
    if (show[3]) {
      draw_points(g, bride_impr, color[3]);
    }
  }

  /**
   * A bride solution curve: its line while series 4 is on, its points while series 1 is on.
   */
  void draw_curve(Graphics g, double arr[]) {
    if (show[4]) {
      draw_line(g, arr, color[4]);
    }
    if (show[1]) {
      draw_points(g, arr, color[1]);
    }
  }

  void draw_line(Graphics g, double arr[], Color c) {
    g.setColor(c);
    // Each segment joins a point to the one before it, so an array with fewer than two values
    // draws nothing.
    for (int i = 1; i < arr.length; i++) {
      g.drawLine(x(i - 1), y(arr[i - 1]), x(i), y(arr[i]));
    }
  }

  void draw_points(Graphics g, double arr[], Color c) {
    g.setColor(c);
    for (int i = 0; i < arr.length; i++) {
      // Draws a 7-pixel disc centred on the point.
      g.fillOval(x(i) - 3, y(arr[i]) - 3, 7, 7);
    }
  }
}
