package info.androidx.taskcalenf;

public class TagBean {

	private boolean calen = false;
	private boolean todocalen = false;

	public  TagBean(){
	  ini();	
	}
	/**
	 * Resets both flags to false; the constructor calls this, so a new bean starts cleared.
	 */
	public void ini(){
		calen = false;
		todocalen = false;
	}
	
	
	public boolean isCalen() {
		return calen;
	}

	public void setCalen(boolean calen) {
		this.calen = calen;
	}
	
	public boolean isTodocalen() {
		return todocalen;
	}

	public void setTodocalen(boolean todocalen) {
		this.todocalen = todocalen;
	}

}
