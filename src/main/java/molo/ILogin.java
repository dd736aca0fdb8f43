package molo;

/** What the older login (moloAuthorize, moloOtherLogin) reports to the game. */
public interface ILogin
{
  void moLoAppFirstLoginBack();
  
  void failLogin(String code);
  
  void withoutInternet();
  
  void moLoAppNotInstall();
  
  void moLoAppNotUpdate();
}
