/*
 * Builds one editable row of the contact form: a label, an input box, a delete button and an icon,
 * configured by the field type passed in. The constructor fills two parallel lists, labels and
 * labelTypes, through loadLabels. It then finds the starting label from the stored code, the
 * custom name or the index it was given, and sets the input mode for the type. The listener
 * classes in this package read and write this row's package-private fields directly. They call
 * back into the AddLocalContact host when the row is edited or deleted.
 */
package cn.com.evberia.yunque.ui.contact;

import android.content.Context;
import android.provider.ContactsContract;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unicom.yunque.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class ContactItemView extends LinearLayout
{
  TextView labelView = null;
  TextView inputView = null;
  private ImageButton deleteButton = null;
  private ImageView iconView = null;
  EditText editText = null;
  private EditText companyEditText = null;
  /**
   * labels and labelTypes are kept in step: entry i of labels is the text shown for the code at
   * entry i of labelTypes, so every index (labelIndex, a dialog choice) is used on both.
   */
  List labels = null;
  List labelTypes = null;
  Context context = null;
  String type = null;
  /**
   * Only written for a custom label name (non-numeric stored key here, or CustomLabelListener); it
   * stays "" after an ordinary label choice.
   */
  String labelText = "";
  private String customLabel = "";
  /**
   * Current field content, kept current by FieldTextWatcher, by DateSetListener for birthday rows
   * and by setValue.
   */
  String value = "";
  int labelIndex = 0;
  int typeCode = 0;
  private int initialTypeCode = 0;
  /**
   * Picking a label whose code equals this opens the custom-name dialog. It is 0 by default and -1
   * for "即时通讯", matching the last entry loadLabels adds for those lists.
   */
  int customTypeCode = 0;
  AddLocalContact host = null;
  private boolean isCustomLabel = false;
  /**
   * FieldClickListener tests membership with indexOf, a substring search on this comma-joined
   * string, so "备注" and "昵称" rows get no label dialog.
   */
  String typeList = "电话,邮箱,即时通讯,地址,公司,网站,生日";
  private LinearLayout labelContainer = null;
  /**
   * The first click or text change only clears this flag; later ones call host.markChanged().
   * Because setText on the edit box fires the watcher, the first setValue after construction is
   * absorbed here and not reported as a change.
   */
  boolean unchanged = true;
  int position = 0;
  private String hint;

  /**
   * fieldType is the field type, and getTag also returns it. When the boolean is true,
   * labelKey is a stored type code or a custom label name; when false, it is a label index.
   * position is handed back to host when the row is deleted.
   */
  public ContactItemView(Context hostContext, String fieldType,
      String labelKey, boolean storedLabel, int rowPosition)
  {
    super(hostContext, null);
    type = fieldType;
    isCustomLabel = storedLabel;
    context = hostContext;
    position = rowPosition;
    labels = new ArrayList();
    labelTypes = new ArrayList();
    // The context must be an AddLocalContact activity, or this cast throws ClassCastException.
    host = ((AddLocalContact)context);
    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService("layout_inflater");
    View rowView = layoutInflater.inflate(R.layout.contact_item, null);
    iconView = ((ImageView)rowView.findViewById(R.id.image_icon1));
    labelContainer = ((LinearLayout)rowView.findViewById(R.id.linear_label));
    // One listener class serves the label area, the date text and the delete button; it branches
    // on the clicked view's id.
    labelContainer.setOnClickListener(new FieldClickListener(this));
    inputView = ((TextView)rowView.findViewById(R.id.Text_input));
    inputView.setOnClickListener(new FieldClickListener(this));
    labelView = ((TextView)rowView.findViewById(R.id.text_label));
    deleteButton = ((ImageButton)rowView.findViewById(R.id.imagebuttton_delete));
    deleteButton.setOnClickListener(new FieldClickListener(this));
    editText = ((EditText)rowView.findViewById(R.id.edittext));
    // Both watchers copy the main editText's text into value, so typing in the company box also
    // refreshes value from editText; the company text itself is read through getExtraText.
    editText.addTextChangedListener(new FieldTextWatcher(this));
    companyEditText = ((EditText)rowView.findViewById(R.id.edittext2));
    companyEditText.addTextChangedListener(new FieldTextWatcher(this));
    // Must run before the lookups below, which index into the lists it fills.
    loadLabels(fieldType);
    System.out.println("orderNumber1:" + labelKey + " Tag:" +  fieldType);

	  if (isCustomLabel)
	  {
	    if ((labelKey != null) && (labelKey.length() > 0))
	    {
        // A numeric key is a stored type code. On the phone list, codes 1..20 sit at indexes 0..19
        // and code 0 at 20, so "2" gives index 1. A code not in the list falls back to index 1.
        if (isNumeric(labelKey))
        {
          labelIndex = indexOfCode(Integer.valueOf(labelKey).intValue(), labelTypes);
          if (labelIndex == -1)
            labelIndex = 1;
          labelView.setText((CharSequence)labels.get(labelIndex));
        }else
        {
          // A non-numeric key is taken as a custom label name, and the index is that of the entry
          // whose text is "自定义", which loadLabels adds literally only for "生日".
          labelIndex = indexOfLabel("自定义", labels);
          labelText = labelKey;
          customLabel = labelKey;
          labelView.setText(labelText);
        }
      }else{
        // without a label the row is left unfinished and not added
        return;
      }
    }else{
      // Here labelKey must parse as an int, or Integer.valueOf throws. Indexes past the end go
      // to the last label, so 30 on the 21-entry phone list becomes 20.
      labelIndex = Integer.valueOf(labelKey).intValue();
      if (labelIndex > labels.size() - 1)
        labelIndex = labels.size() - 1;
      labelView.setText((CharSequence)labels.get(labelIndex));
    }

    // Birthday rows show a tap-to-pick date text instead of the edit box; their value is filled by
    // DateSetListener or setValue.
    if (fieldType.equals("生日"))
    {
      inputView.setVisibility(View.VISIBLE);
      inputView.setOnClickListener(new FieldClickListener(this));
      editText.setVisibility(View.GONE);
    }
    // typeCode follows later label choices made in LabelChoiceListener, while initialTypeCode
    // keeps the code the row started with.
    typeCode = ((Integer)labelTypes.get(labelIndex)).intValue();
    initialTypeCode = ((Integer)labelTypes.get(labelIndex)).intValue();
    if (fieldType.equals("公司"))
      companyEditText.setVisibility(View.VISIBLE);

    if (fieldType.equals("即时通讯"))
      customTypeCode = -1;

    // INVISIBLE, not GONE, keeps the icon's space so these rows line up with the others.
    if (fieldType.equals("备注") || fieldType.equals("昵称")){
        iconView.setVisibility(View.INVISIBLE);
    }

    if (fieldType.equals("电话") || fieldType.equals("即时通讯") ){
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    if (fieldType.equals("邮箱") ){
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    // The inflated row is attached only here, so the early return above leaves this view with no
    // children.
    addView(rowView, rowParams);
  }

  /**
   * Returns the first index whose Integer equals wantedCode, or -1.
   */
  private static int indexOfCode(int wantedCode, List codeList)
  {
	    int i = 0;
	    int j = 0;
	    j= codeList.size();
	    for (i=0;i<j;i++){
	        if(wantedCode == ((Integer) codeList.get(i)).intValue()){
	            return i;
	        }
	    }

	    return -1;
  }
  /**
   * Returns the first index whose entry equals wantedLabel, or -1.
   */
  private static int indexOfLabel(String wantedLabel, List labelList)
  {
	    int i = 0;
	    int j = 0;
	    j= labelList.size();
	    for (i=0;i<j;i++){
	        if(wantedLabel.equals(labelList.get(i))){
	            return i;
	        }
	    }
	    return -1;
  }


  /**
   * Both helpers append in place and return the same list; loadLabels ignores the return value.
   */
  private static List addTypeCode(List codeList, int newCode)
  {
    codeList.add(Integer.valueOf(newCode));
    return codeList;
  }

  private static List addLabel(List labelList, String newLabel)
  {
    labelList.add(newLabel);
    return labelList;
  }

  /**
   * Sizes per type: phone 21 (codes 1-20, then 0), email 5 (1-4, then 0), IM 10 (protocols 0-8,
   * then -1), address 4 (1-3, then 0), company 3 (1-2, then 0), nickname and note 1 (code 0),
   * birthday 4 (1-3, then "自定义" with 0). Website reads two resource arrays in step. Any other type
   * leaves both lists empty, and the constructor's labels.get then throws.
   */
  private void loadLabels(String fieldType)
  {
	    int i = 1;
	    int j = 0;
		    if (fieldType.equals("电话"))
		    {
		    	for (i=1;i<=20;i++){
		    		// An empty custom label is passed, so the text for each code comes from the
		    		// platform's own type labels.
		    		String str = (String)ContactsContract.CommonDataKinds.Phone.getTypeLabel(this.getResources(), i, "");
		    		addLabel(labels, str);
		    		addTypeCode(labelTypes, i);
		    		}
        String str =(String)ContactsContract.CommonDataKinds.Phone.getTypeLabel(this.getResources(), 0, "");
		    	addLabel(labels, str);
		    	addTypeCode(labelTypes, 0);
      }else if (fieldType.equals("邮箱"))
      {
    	  for(i = 1;i<=4;i++){
    		  String str = (String)ContactsContract.CommonDataKinds.Email.getTypeLabel(this.getResources(), i, "");
    		  addLabel(labels,str);
    		  addTypeCode(labelTypes, i);
    	  } 
    	  String str = (String)ContactsContract.CommonDataKinds.Email.getTypeLabel(this.getResources(), 0, "");
    	  addLabel(labels,str);
  		  addTypeCode(labelTypes, 0);
      }else if (fieldType.equals("即时通讯"))
      {
    	  for(j = 0;j<=8;j++){
    		  String str = (String)ContactsContract.CommonDataKinds.Im.getProtocolLabel(this.getResources(), j, "");
    		  addLabel(labels,str);
    		  addTypeCode(labelTypes, j); 
    	  }
    	  String str = (String)ContactsContract.CommonDataKinds.Im.getProtocolLabel(this.getResources(), -1, "");
    	  addLabel(labels, str);
    	  addTypeCode(labelTypes, -1); 
      }else if (fieldType.equals("地址"))
      {
    	  for(i = 1;i<=3;i++){
    		  String str = (String)ContactsContract.CommonDataKinds.StructuredPostal.getTypeLabel(this.getResources(), i, "");
    		  addLabel(labels,str);
    		  addTypeCode(labelTypes, i); 
    	  }
    	  String str = (String)ContactsContract.CommonDataKinds.StructuredPostal.getTypeLabel(this.getResources(), 0, "");
    	  addLabel(labels,str);
  		  addTypeCode(labelTypes, 0); 
      }else if (fieldType.equals("公司"))
      {
    	  for(i = 1;i<=2;i++){
    		  String str = (String)ContactsContract.CommonDataKinds.Organization.getTypeLabel(this.getResources(), i, "");
    		  addLabel(labels,str);
    		  addTypeCode(labelTypes, i); 
    	  }
    	  String str = (String)ContactsContract.CommonDataKinds.Organization.getTypeLabel(this.getResources(), 0, "");
    	  addLabel(labels,str);
  		  addTypeCode(labelTypes, 0);
      }else if (fieldType.equals("昵称"))
      {
        addLabel(labels, "昵称");
        addTypeCode(labelTypes, 0);
      }
      else if (fieldType.equals("备注"))
      {
        addLabel(labels, "备注");
        addTypeCode(labelTypes, 0); 
      }
      else if (fieldType.equals("生日"))
      {
          for (i=1;i<=3;i++){
        	  String str = context.getResources().getString(ContactsContract.CommonDataKinds.Event.getTypeResource(i));
        	  addLabel(labels,str);
        	  addTypeCode(labelTypes, i);
          }
        addLabel(labels, "自定义");
        addTypeCode(labelTypes, 0);
      }else if (fieldType.equals("网站"))
      {
    	  // website_type is indexed with the same i, so it must have at least as many entries as
    	  // website_info.
    	  for(i = 0; i< this.getResources().getStringArray(R.array.website_info).length;i++){
    		  String str = this.getResources().getStringArray(R.array.website_info)[i];
    		  addLabel(labels, str);
    		  addTypeCode(labelTypes,this.getResources().getIntArray(R.array.website_type)[i]);
    	  
    	  }
      }
  }

  /**
   * Requires the whole string to be digits: "" and "-1" give false, and a null candidate makes
   * matcher throw, which is caught and also gives false.
   */
  private static boolean isNumeric(String candidate)
  {
    Pattern digitPattern = Pattern.compile("[0-9]+");
    boolean matched = false;
    try{
      matched = digitPattern.matcher(candidate).matches();
    }catch (Exception e){
      System.out.println("str:" + candidate);
      System.out.println("fail:" + e.getMessage ());
    }
      return matched;
  }

  public final int getPosition()
  {
    return this.position;
  }

  public final void setHint(String hintText)
  {
    this.hint = hintText;
    this.editText.setHint(hintText);
  }

  public final String getType()
  {
    return this.type;
  }
  /**
   * Birthday values go to inputView, which has no watcher. Others go to editText, whose watcher
   * then copies the box text back into value.
   */
  public final void setValue(String newValue)
  {
    this.value = newValue;
    if (this.type.equals("生日")){
      this.inputView.setText(value);
    }else{
    	this.editText.setText(value);
    }
  }

  public final String getLabelText()
  {
    return this.labelText;
  }

  public final void setExtraText(String extraText)
  {
    this.companyEditText.setText(extraText);
  }
  public final int getTypeCode()
  {
    return this.typeCode;
  }

  public final String getValue()
  {
    return this.value;
  }

  public final String getExtraText()
  {
    return this.companyEditText.getText().toString();
  }

  /**
   * Overrides View.getTag, so the field type is returned whatever was stored with setTag.
   */
  public final Object getTag()
  {
    return this.type;
  }
}
