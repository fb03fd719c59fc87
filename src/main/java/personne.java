import java.util.Date;

class personne {
  String nom;
  String prenom;
	java.util.Date  datenais;
	String adresse;
	String ville;
	String codepostal;
	String tel;
  /**
   * The 1-based rank of the entry among the stored lines of the file.
   */
  int index;
	personne(String nom,String prenom,int i)
  { 
	  this.nom = nom;
	  this.prenom = prenom;
    index=i;
	}
}
