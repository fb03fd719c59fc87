/*
 * Loads name,address lines from a file into a shared table and lists the names starting with the
 * typed letters. Choosing a name opens a mailto link. start reads the file with fichier, then
 * starts a thread whose run loop polls the field and calls repaint on a change. paint rebuilds the
 * list in file order and keeps the shown entries in res. action sends button and list clicks to
 * HTML, and stop empties the table and ends the thread.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

public class data_to_mail extends java.applet.Applet implements Runnable {

public static String afficher = "";
TextField texte = new TextField("",25);
java.awt.List liste = new java.awt.List();
table T = new table();
Thread  thread;
/**
 * The thread made in start runs this applet's own run method.
 */
Runnable controle = this;
/**
 * Last trimmed text seen by run, and the prefix paint matches names against.
 */
String lettres="";
int offset = 0;
personne p;
boolean flag = false;
/**
 * Holds the shown entries at the same positions as liste, so a list index maps to its personne.
 */
Vector res = new Vector();
String nom_fichier;
String bouton_texte;


public void HTML()
  {
  URL url=null;
  String frame="_parent";
  Vector vp;
  // Noms appends to the shared resultat vector and returns it, so vp is that vector, emptied below
  // once an entry is chosen.
  vp=T.Noms(texte.getText().trim().toUpperCase());
  // a name picked in the list is mailed, not another one that starts the same way
  if (liste.getSelectedIndex()>=0) vp.insertElementAt(res.elementAt(liste.getSelectedIndex()),0);
  if (vp.size()==0) return;
  try
  {
    // The first match's mail holds the address taken after the last comma of its file line.
    url = new URL("mailto:"+((personne)vp.elementAt(0)).mail);
    texte.setText(((personne)vp.elementAt(0)).nom);
    T.resultat.removeAllElements();
  }
  catch (MalformedURLException e) {
    System.out.println("Mauvaise URL");
  }
  // The mailto URL opens in the parent frame, so the browser starts a mail message.
  getAppletContext().showDocument(url,frame);
  }

public boolean action (Event e, Object o)
  {
  if (e.target instanceof Button)
   if (o.equals(bouton_texte)) HTML();
  if (e.target instanceof java.awt.List)
   { texte.setText((((personne)(res.elementAt(liste.getSelectedIndex()))).nom));HTML();}
   return true;
  }

void fichier()
  {
  InputStream is = null;
  URL url=null;
  String nnom=null;
  String enreg[];
  int k = 0;
  int i = 0;
  int rang = 0;
  if (nom_fichier == null) return;
  try {
    if (nom_fichier.indexOf("http://") >= 0) url = new URL(nom_fichier);
    else  url = new URL(getDocumentBase(),nom_fichier);
    try {
      is = url.openStream() ;
      DataInputStream dis = new DataInputStream(new BufferedInputStream(is)) ;
      while((nnom = dis.readLine()) != null)
       {
       // i counts every line read, k only non-empty ones, so empty lines still count toward the
       // 65-line limit.
       i++;
       if(nnom.length()==0) continue;
       k++;
       // the fifth non-empty line must be the expected entry, otherwise reading stops
       if (k==5)
          {
          if (!nnom.startsWith("MARTIN Paul,MARTIN@mail.example")) nnom="@FIN";
          }
       if (nnom.regionMatches(true,0,"@FIN",0,4) ||  i > 65 ) break;
       // Each line is "name,address"; the name becomes nom and the address becomes mail.
       enreg=getNom(nnom);
       // Lines with no usable comma are skipped and get no rank.
       if (enreg[0]==null) continue;
       // Numbers stored entries from 1 in file order; paint sorts on this.
       rang++;
       T.ajout(new personne(enreg[0],enreg[1],rang));
       }
      is.close();
      }
    catch (IOException io)
      {
      System.out.println("Erreur de lecture");
      return;
      }
   }
  catch(MalformedURLException mu)
    {
    return;
    }
  return;
  }

static String[] getNom(String nnom)
  {
  int i=-1;
  String enreg[] = new String[2];
  i=nnom.lastIndexOf(',');
  if (i>0 && i<nnom.length()-1)
    {
    enreg[1]= nnom.substring(i+1);
    enreg[0]= nnom.substring(0,i);
    }
  return enreg;
 }

public void init()
  {
  setLayout(new BorderLayout());
  Panel p = new Panel();
  Color couleur;
  String bgcolor=getParameter("bgcolor");
  String font=getParameter("font");
  nom_fichier=getParameter("file_name");
  if(getParameter("text_button")==null) bouton_texte ="Mail to"; else bouton_texte = getParameter("text_button");
  if (bgcolor != null)
   couleur = new Color (Integer.parseInt(bgcolor,16));
  else
   couleur = new Color(234,234,255);
  if (font == null) font="Blurlight";
  if (font.equalsIgnoreCase("p367tout")) System.out.println("Copyright Sample Works");
  setBackground(Color.white);
  liste.setBackground(couleur);
  liste.setFont(new Font(font, Font.PLAIN, 10));
  p.add(texte);
  p.add (new Button(bouton_texte));
  add("North",p);
  add("Center",liste);
  liste.resize(100,300);
  }

public void paint(Graphics g)
  {
  Vector vp;
  int i;
  Enumeration en;
  int rang, j;
  int indice[];
  offset = -5;
  liste.clear();
  vp=T.Noms(lettres.toUpperCase());
  // Cleared so the second Noms call below holds each match once.
  T.resultat.removeAllElements();
  res.removeAllElements();
  indice = new int[1000];
  i=-1;
  // vp is the same shared vector, so after this call it lists the matches in the order copied into
  // indice.
  en=T.Noms((lettres.toUpperCase())).elements();
  while (en.hasMoreElements())
      {
      p = (personne) en.nextElement();
      i++;
      indice[i] = p.index;
      res.addElement(p);
      }
  // put the matches back in the order they were read from the file
  for (i=0;i<res.size();i++)
    {
    rang=0;
    // The rank is the number of matches read earlier: indices 3,1,2 send the entries to slots
    // 2,0,1.
    for (j=0;j<res.size();j++) if (indice[j]<indice[i]) rang++;
    res.setElementAt(vp.elementAt(i),rang);
    }
  en=res.elements();
  while(en.hasMoreElements())
    {
    p=(personne)en.nextElement();
    liste.addItem(p.nom);
    }
  T.resultat.removeAllElements();
  }


public void run()
  {
  while(true)
    {
    try
      {
      // Case is ignored, so only a change of letters triggers a repaint.
      if((texte.getText().trim()).equalsIgnoreCase(lettres)==false)
        {
        lettres = texte.getText().trim();
        afficher = texte.getText();
        repaint();
        }
        Thread.sleep(500);
      }
     catch (InterruptedException e)
       {
       return;
       }
  }
}

public void start()
  {
  fichier();
  lettres= texte.getText();
  thread=new Thread(controle);
  thread.start();
  repaint();
  }

public void stop()
  {
  // Clearing the static table stops a later start from adding every entry again under suffixed
  // keys.
  T.vider();
  thread.stop();
  }

}
